/*
 * Stacks a container's visible children top to bottom at their preferred sizes and, when a column
 * would run past the container's height, starts a new column to its right. hgap sets the left
 * margin and the space between columns, and vgap sets the space between rows and the top and
 * bottom margins. The size methods measure a single column, while layoutContainer wraps into as
 * many columns as the height needs.
 */
package com.milatec.salary.edit.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

import javax.swing.JComponent;

public class VerFlowLayout implements LayoutManager, Serializable 
{
	    /**
	     * Both gaps are read on each size and layout pass, so setter changes take effect at the
	     * next layout.
	     */
	    int hgap;
	    int vgap;

	    /** 默认构建方法
	     * */
	    public VerFlowLayout() 
	    {
	        this(5, 5);
	    }

	    /** 带初始参数的构建方法
	     * */
	    public VerFlowLayout( int hgap, int vgap ) 
	    {
	        this.hgap = hgap;
	        this.vgap = vgap;
	    }
	    
	    /** 加入布局部件时无需处理
	     * */
	    public void addLayoutComponent( String name, Component comp ) { }
	    
	    /** 删除布局部件时无需处理
	     * */
	    public void removeLayoutComponent( Component comp ) { }

	    /** 计算最适大小
	     * */
	    public Dimension preferredLayoutSize( Container parent ) 
	    {
	        // Width is the widest visible child, and height is the sum of visible heights, with
	        // vgap added before each visible child after index 0, plus insets and a gap margin on
	        // each side. E.g. three 200x18 children with hgap 120, vgap 5 and no insets give 440
	        // by 74. Each child is cast to JComponent, so every child must be one.
	        synchronized( parent.getTreeLock() ) 
	        {
	            Dimension dim = new Dimension( 0,0 );

	            int nmembers = parent.getComponentCount();

	            for( int i = 0; i < parent.getComponentCount(); i++ ) 
	            {
	                JComponent _component = (JComponent)parent.getComponent(i);

	                if( _component.isVisible() ) 
	                {
	                    Dimension _componentDim = _component.getPreferredSize();
	                    dim.width = Math.max( dim.width, _componentDim.width );

	                    if( i > 0 ) 
	                        dim.height += vgap;

	                    dim.height += _componentDim.height; 
	                }
	            }

	            Insets insets = parent.getInsets();
	            dim.height += insets.top + insets.bottom + vgap * 2;
	            dim.width += insets.left + insets.right + hgap * 2;

	            return dim;
	        }
	    }
	    
	    /** 计算最小大小
	     * */
	    public Dimension minimumLayoutSize( Container parent ) 
	    {
	        // Same sums from minimum sizes, with no cast, so any Component child works.
	        synchronized( parent.getTreeLock() ) 
	        {
	            Dimension dim = new Dimension( 0, 0 );

	            int nmembers = parent.getComponentCount();

	            for( int i = 0 ; i < parent.getComponentCount() ; i++ ) 
	            {
	                Component _component = parent.getComponent(i);

	                if( _component.isVisible() ) 
	                {
	                    Dimension _componentDim = _component.getMinimumSize();
	                    dim.width = Math.max( dim.width, _componentDim.width );

	                    if( i > 0 ) 
	                        dim.height += vgap;

	                    dim.height += _componentDim.height; 
	                }
	            }

	            Insets insets = parent.getInsets();
	            dim.height += insets.top + insets.bottom + vgap * 2;
	            dim.width += insets.left + insets.right + hgap *2;

	            return dim;
	        }
	    }
	    
	    /** 布局容器
	     * */
	    public void layoutContainer( Container parent ) 
	    {
	        synchronized( parent.getTreeLock() ) 
	        {
	            Insets insets = parent.getInsets();
	            // The column height left after insets and the two vgap margins; a child that would
	            // push _y past it starts a new column.
	            int _height = parent.getSize().height 
	                    - (insets.top + insets.bottom + vgap * 2 );
	            int nmembers = parent.getComponentCount();
	            int _x = insets.left + hgap;
	            int _y = 0;
	            int _width = 0;
	            int _start = 0;

	            for( int i = 0; i < parent.getComponentCount(); i++ ) 
	            {
	                Component _component = parent.getComponent(i);
	                if( _component.isVisible() ) 
	                {
	                    Dimension _componentDim = 
	                    			_component.getPreferredSize();
	                    _component.setSize( _componentDim.width, 
	                    							_componentDim.height );

	                    // The _y != 0 test keeps a column's first child even if it is taller than
	                    // the space. E.g. with 50 pixels, vgap 5 and 18-pixel children, the first
	                    // two reach 41 and the third would reach 59, so it opens the next column.
	                    if( _y != 0 &&
	                            (_y + _componentDim.height) > _height ) 
	                    {
	                        // The finished column is placed at _x, then _x advances by the
	                        // column's widest child plus hgap.
	                        moveComponents( parent, insets.top + vgap, _x, _width, _start, i );
	                        _y = _componentDim.height;
	                        _x += hgap + _width;
	                        _width = _componentDim.width;
	                        _start = i;
	                    } 
	                    else 
	                    {
	                        if( _y > 0 )
	                        	_y += vgap;
	                        _y += _componentDim.height;
	                        _width = Math.max( _width, _componentDim.width );
	                    }
	                }
	            }

	            // The loop never closes the last column, so it is placed here.
	            moveComponents( parent, insets.top + vgap, _x, _width, _start, nmembers );
	        }
	    }
	    
	  /** 移动部件
	   * */
	    private void moveComponents( Container parent, 
	    							int y, int x, int width, int _start,int _end ) 
	    {	    	
	        // Runs to the container's last child, so children beyond this column are placed again
	        // by the call for their own column.
	        synchronized( parent.getTreeLock() ) 
	        {
	            for( int i = _start; i < parent.getComponentCount(); i++ ) 
	            {
	                Component _component = parent.getComponent(i);
	                if( _component.isVisible() ) 
	                {
	                    _component.setLocation( x, y );
	                    y += _component.getPreferredSize().height + vgap;
	                }
	            }
	        }
	    }

	    public void setHgap( int hgap ) 
	    {
	        this.hgap = hgap;
	    }

	    public void setVgap( int vgap ) 
	    {
	        this.vgap = vgap;
	    }

	    public int getHgap() 
	    {
	        return hgap;
	    }

	    public int getVgap() 
	    {
	        return vgap;
	    }
}
