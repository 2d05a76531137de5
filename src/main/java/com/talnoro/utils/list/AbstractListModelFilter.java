package com.talnoro.utils.list;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * AbstractListModelFilter extends the AbstractListModel and accepts a delegate
 * in the constructor that acts as a ListModel to wrap around.
 *
 * Other classes that wish to filter the elements that will appear in an object
 * that implements ListModel - like for example a JList  <-  should extend this, pass the delegate they wish to
 * wrap in the constructor (setting correct parameters if required), then filter the delegate's content.
 */
public abstract  class AbstractListModelFilter
    extends     AbstractListModel
    implements  ListDataListener
{
    /**
     * the real list to wrap around.
     */
    protected ListModel m_delegate;

    /**
     *  The only constructor. Sets the delegate to wrap around.
     *
     * @param delegate The list to wrap around.
     */
    public AbstractListModelFilter( ListModel   delegate )
    {
        m_delegate = delegate;
        m_delegate.addListDataListener(this);
    }

    /**
     *  {@inheritDoc}
     *
     * @see javax.swing.ListModel#getSize()
     */
    @Override
    public int getSize()
    {
        return m_delegate.getSize();
    }

    /** {@inheritDoc} */
    @Override
    public Object getElementAt(int index)
    {
        return  m_delegate.getElementAt(index);
    }
}
