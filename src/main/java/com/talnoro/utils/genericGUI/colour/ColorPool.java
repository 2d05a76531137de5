package com.talnoro.utils.genericGUI.colour;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.UIManager;

/**
 * A selection of colours that should work reasonably well for highlighting things where consecutive colour choices are required for a set of unrelated fields.
 *
 * Colours too close to the tree selection background or too dark are left out, and the
 * rest are ordered from bluish/greenish to reddish.
 *
 */
public enum ColorPool implements Iterator<Color>
{
    /** the instance */
    INSTANCE;

    private final AtomicInteger nextIndex=new AtomicInteger();

    private final Color[] pickedColors;

    ColorPool()
    {
        int [] initialColors=new int [] {15410,21576,27997,34161,46240,76578,670722,796680,856337,1184274,1330452,1386805,1914441,2509408,2629120,2975242,3217985,3289650,3292220,3300480,3803950,3944960,3950150,4268886,4290750,4314819,4395019,4605510,4948992,4983319,5609190,5648242,5720576,5792354,5921370,5940992,5942010,6295878,7148047,7174007,7211550,7269848,7553176,7560960,7829111,8133720,8177663,8858127,9179164,9204480,9228817,9803157,9805727,9983444,10827557,10888814,11008742,11343397,11447982,11450552,11497192,11853905,12226551,12491520,12642047,13092807,13161170,13168783,14106888,14134015,14362496,14674409,14737632,15146290,15651583,15712512,16635392,16640118,16727200,16732163,16732240,16740820,16742450,16743815,16752366,16754035,16754100,16765661,16765695,16766112};
        Color desiredSelectionBG=UIManager.getColor("Tree.selectionBackground");
        this.pickedColors=selectOrderedColors(initialColors,desiredSelectionBG);
    }

    private static int getSquaredDistance(int redDiff,int greenDiff,int blueDiff)
    {
        return redDiff*redDiff+greenDiff*greenDiff+blueDiff*blueDiff;
    }

    private static int getSquaredRGBDistance(Color first,Color second)
    {
        return getSquaredDistance(first.getRed()-second.getRed(),first.getGreen()-second.getGreen(),first.getBlue()-second.getBlue());
    }

    private static boolean notDark(Color candidate)
    {
        float [] convert=Color.RGBtoHSB(candidate.getRed(),candidate.getGreen(),candidate.getBlue(),null);
        if (convert[2]>.3F&&convert[1]>.3F)
        {
            return true;
        }
        return false;
    }

    private static Color [] selectOrderedColors(int [] baseColors,Color zero)
    {
        Set<Color> colors=new HashSet<Color>();
        for (int baseColor:baseColors)
        {
            colors.add(toColor(baseColor,zero));
        }
        colors.remove(null);
        Color [] dst=colors.toArray(new Color [colors.size()]);
        Arrays.sort(dst,new Comparator<Color>() {

            @Override
            public int compare(Color first,Color second)
            {
                return -Integer.compare(first.getBlue()*3+first.getGreen()*2-first.getRed(),second.getBlue()*3+second.getGreen()*2-second.getRed());
            }
        });
        return dst;
    }

    private static Color toColor(int color,Color zero)
    {
        Color candidate=new Color(color);
        if (getSquaredRGBDistance(candidate,zero)>64*64&&notDark(candidate))
        {
            return candidate;
        }
        else
        {
            return null;
        }
    }

    /**
     * Get the colour at the given index, wrapping around the palette, independent of how many times we've been called.
     *
     * @param index which index
     * @return the colour
     */
    public Color get(int index)
    {
        return pickedColors[index%pickedColors.length];
    }

    /**
     * Get the next distinct colour in the palette. When the palette is exhausted it starts again.
     *
     * @return the next colour
     */
    @Override
    public Color next()
    {
        return get(nextIndex.getAndIncrement());
    }

    @Override
    public boolean hasNext()
    {
        return true;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
