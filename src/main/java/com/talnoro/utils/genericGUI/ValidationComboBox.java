/*
 * Extends JComboBox so that every action event re-checks the attached Validator and swaps the
 * border and tooltip. When valid it shows the text-field border with the normal tooltip; when not,
 * it shows that border wrapped in a red line with the error tooltip. Without a validator the
 * component is left unchanged.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ValidationComboBox extends JComboBox
{
    /**
     * Looked up once from the look-and-feel defaults when the class loads, and the error border is
     * built around this same instance.
     */
    private static final Border emptyBorder = (Border)UIManager.getDefaults().get("TextField.border"); //$NON-NLS-1$
    
    private static final Border errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), emptyBorder);
    
    private Validator validator;
    
    private String errorTooltip;
    
    private String normalTooltip;
    
    public ValidationComboBox()
    {
        super();
        
        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                validateComponent();
            }
        });
    }
    
    /**
     * Can also be called directly, for example after setting a new validator, since only action
     * events trigger it automatically.
     */
    public void validateComponent()
    {
        if(validator == null)
        {
            return;
        }
        
        if(validator.isValid())
        {
            setBorder(emptyBorder);
            // A tooltip field left unset is null, which removes the tooltip.
            setToolTipText(normalTooltip);
        }
        else
        {
            setBorder(errorBorder);
            setToolTipText(errorTooltip);
        }
    }

    public Validator getValidator()
    {
        return validator;
    }

    public void setValidator(Validator validator)
    {
        this.validator = validator;
    }

    public String getErrorTooltip()
    {
        return errorTooltip;
    }

    public void setErrorTooltip(String errorTooltip)
    {
        this.errorTooltip = errorTooltip;
    }

    public String getNormalTooltip()
    {
        return normalTooltip;
    }

    public void setNormalTooltip(String normalTooltip)
    {
        this.normalTooltip = normalTooltip;
    }
}
