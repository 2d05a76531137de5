/*
 * Builds a panel that holds a JSlider with one tick per element and, under it, a row of optional
 * label components lined up with those ticks, each label able to carry hover text. Callers get a
 * Builder through createBuilder, attach labels by index, then call build, and the private
 * constructor reads the builder's size and label map directly. The widths of the first and last
 * labels decide how far the slider is inset and how far the end labels are shifted, so that each
 * end tick sits under the centre of its label. Values read and set are element indices.
 */
package com.talnoro.utils.genericGUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;

/**
 * A slider where the ticks representing elements in the slider have labels with some optional
 * explanation displayed as a tooltip (hover text) on the labels.
 */
@SuppressWarnings("serial")
public class TooltipSlider extends JPanel {
  /**
   * Ranges from 0 to size - 1, so its value is an element index.
   */
  private final JSlider slider;


  /**
   * A builder to allow the creation of {@link TooltipSlider} instances.
   */
  public static class Builder {
    private final int size;
    /**
     * Maps an element index to its label; an index with no entry gets an empty cell, and setting
     * the same index twice keeps the last label.
     */
    private final Map<Integer, JComponent> labels = new HashMap<Integer, JComponent>();

    private Builder(int size) {
      // At least two elements are needed so that the first and last ticks differ.
      if (size < 2) {
        throw new IllegalArgumentException("Size must be > 1");
      }
      this.size = size;
    }

    public Builder setLabel(int index, String label, String toolTip) {
      return setLabel(index, new JLabel(label), toolTip);
    }


    public Builder setLabel(int index, JComponent label, String toolTip) {
      if (index >= size) {
        throw new IndexOutOfBoundsException(String.valueOf(index) + " > " + (size - 1));
      }
      // A null tooltip leaves any tooltip already on the component unchanged.
      if (toolTip != null) {
        label.setToolTipText(toolTip);
      }
      labels.put(index, label);
      return this;
    }

    public TooltipSlider build() {
      return new TooltipSlider(this);
    }
  }

  /**
   * Create a {@link TooltipSlider} builder for the given numbers of elements.
   * @param size the number of elements to be represented in the slider.
   * @return the builder.
   */
  public static Builder createBuilder(int size) {
    return new Builder(size);
  }

  /**
   * Indent information for the {@link TooltipSlider}.
   */
  private static class IndentInfo {
    public int sliderIndent;
    public int leftLabelIndent;
    public int rightLabelIndent;
  }

  /**
   * @return the value selected in the slider.
   */
  public int getValue() {
    return this.slider.getValue();
  }

  /**
   * Set the value of the slider.
   *
   * @param index
   *          the index of an element in the slider.
   */
  public void setValue(int index) {
    this.slider.setValue(index);
  }


  /**
   * Create an instance using the builder.
   *
   * @param builder
   *          used to create this instance.
   */
  private TooltipSlider(Builder builder) {
    this.slider = new JSlider(0, builder.size - 1);
    this.slider.setPaintTrack(true);
    this.slider.setPaintTicks(true);
    // A spacing of 1 draws a tick at every index, which the equal-width label cells below line up
    // with.
    this.slider.setMajorTickSpacing(1);

    final IndentInfo indents = getIndents(builder);
    final JPanel sliderPanel = createSliderPanel(indents, this.slider);
    final JPanel labelPanel = createLabelPanel(indents, builder);
    layoutComponents(sliderPanel, labelPanel);
  }

  private static IndentInfo getIndents(Builder builder) {
    final int firstLabelWidth = getLabelWidth(builder.labels.get(0));
    final int lastLabelWidth = getLabelWidth(builder.labels.get(builder.size - 1));
    final IndentInfo info = new IndentInfo();
    // Insetting the slider by half the wider end label puts that label's centre over the end tick.
    // Example: first width 40 and last width 20 give sliderIndent 20, rightLabelIndent 10 and
    // leftLabelIndent 0; the right label, right-aligned after a 10 pixel border, then also has its
    // centre 20 pixels from the edge.
    info.sliderIndent = Math.max(firstLabelWidth, lastLabelWidth) / 2;
    if (firstLabelWidth > lastLabelWidth) {
      info.rightLabelIndent = (firstLabelWidth - lastLabelWidth) / 2;
    } else if (lastLabelWidth > firstLabelWidth) {
      info.leftLabelIndent = (lastLabelWidth - firstLabelWidth) / 2;
    }
    return info;
  }

  private static int getLabelWidth(JComponent label) {
    // A missing end label counts as width 0, so with no end labels nothing is indented.
    return label == null ? 0 : label.getPreferredSize().width;
  }

  private static JPanel createSliderPanel(IndentInfo indents, JSlider slider) {
    JPanel sliderPanel = new JPanel(new BorderLayout());
    sliderPanel.setBorder(BorderFactory.createEmptyBorder(0, indents.sliderIndent, 0, indents.sliderIndent));
    sliderPanel.add(slider);
    return sliderPanel;
  }

  private static JPanel createLabelPanel(IndentInfo indents, Builder builder) {
    // One row with zero columns gives one equal-width cell per element, added in index order.
    JPanel labelPanel = new JPanel(new GridLayout(1, 0));
    for (int index = 0; index < builder.size; index++) {
      Border emptyBorder = null;
      int alignment = FlowLayout.CENTER;
      // End cells align their label to the outer edge, and the narrower end gets the extra border
      // from getIndents; middle labels are centred in their cells.
      if (index == 0) {
        alignment = FlowLayout.LEFT;
        emptyBorder = BorderFactory.createEmptyBorder(0, indents.leftLabelIndent, 0, 0);
      } else if (index == builder.size - 1) {
        alignment = FlowLayout.RIGHT;
        emptyBorder = BorderFactory.createEmptyBorder(0, 0, 0, indents.rightLabelIndent);
      }
      final JPanel panel = new JPanel(new FlowLayout(alignment));
      if (emptyBorder != null) {
        panel.setBorder(emptyBorder);
      }

      JComponent label = builder.labels.get(index);
      // The cell is still added when there is no label, so the later cells keep their positions
      // under the ticks.
      if (label != null) {
        panel.add(label);
      }
      labelPanel.add(panel);
    }
    return labelPanel;
  }

  private void layoutComponents(JPanel sliderPanel, JPanel labelPanel) {
    setLayout(new GridBagLayout());
    final GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridy = 0;
    // Both rows share column 0 and fill it; the slider row gets no horizontal weight and the label
    // row gets weight 1.
    constraints.weightx = 0;
    add(sliderPanel, constraints);
    constraints.weightx = 1;
    constraints.gridy = 1;
    add(labelPanel, constraints);
  }

}
