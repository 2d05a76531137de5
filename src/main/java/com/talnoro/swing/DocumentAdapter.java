package com.talnoro.swing;

import java.util.function.Consumer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentAdapter implements DocumentListener {
    
    public static abstract class Builder {
        boolean _insert = false;
        boolean _remove = false;
        boolean _changed = false;
        
        public Builder insert() {
            _insert = true;
            return this;
        }
        public Builder remove() {
            _remove  = true;
            return this;
        }
        
        public Builder changed() {
            _changed = true;
            return this;
        }
        
        public Builder all() {
            return insert().remove().changed();
        }
        
        protected abstract void onUpdate(DocumentEvent e);
        
        public final DocumentListener build() {
            final boolean insert = _insert;
            final boolean remove = _remove;
            final boolean changed = _changed;
            return new DocumentListener() {

                @Override
                public void insertUpdate(DocumentEvent e) {
                    if (insert) {
                        onUpdate(e);
                    }
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    if (remove) {
                        onUpdate(e);
                    }
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    if (changed) {
                        onUpdate(e);
                    }
                }
            };
        }
    }
    
    /**
     * Create a builder for a {@link DocumentListener} with the specified update handler.
     * 
     * @param updateHandler
     *            a handler that should do something with the {@link DocumentEvent} that was received
     * 
     * @return a builder.
     */
    public static Builder createBuilder(final Consumer<DocumentEvent> updateHandler) {
        return new Builder() {
            
            @Override
            protected void onUpdate(DocumentEvent e) {
                updateHandler.accept(e);
            }
        };
    }
    
    /**
     * Create a {@link DocumentListener} with the specified update handler.
     * 
     * @param updateHandler
     *            a handler that should do something with the {@link DocumentEvent} that was received
     * 
     * @return a {@link DocumentListener} which will receive all {@link DocumentEvent}s
     */
    public static DocumentListener createForAll(final Consumer<DocumentEvent> updateHandler) {
        return createBuilder(updateHandler)
                .all()
                .build();
    }
	
	@Override
	public void insertUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
