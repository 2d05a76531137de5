/*
 * Builds a palette of at least eight colours spread evenly over an RGB grid. It then scatters them
 * through the array by stepping a prime, so that neighbouring picks differ strongly. getNextColour
 * hands the colours out round-robin while holding the pool's lock.
 */
package com.talnoro.utils.genericGUI.colour;

public class GHColourPool {

	private static int NUMBER_OF_COLORS = 29;

	private int s_colorIndex = 0;

	public GHColour [] m_colours = new GHColour[NUMBER_OF_COLORS];
	public boolean [] m_foregrounds = new boolean[NUMBER_OF_COLORS];

	private int m_noOfColours = 0;
	
	private static final int [] primeArray = {7,11,13,17,19,23,29,31,37,41,43,47,53,59,61,67,71,
		73, 79, 83, 89, 97, 101, 103, 107, 109, 113, 127, 131, 137, 139, 149, 151, 157, 163, 167,
		173, 179, 181, 191, 193, 197, 199, 211, 223, 227, 229, 233, 239, 241, 251, 257, 263, 269,
		271, 277, 281, 283, 293, 307, 311, 313, 317, 331, 337, 347, 349, 353, 359};

	public GHColourPool(int noColours)
	{
		// Requests of eight or fewer are raised to eight, which is the smallest prime plus one.
		if (noColours>primeArray[0]+1) {
			m_noOfColours = noColours;
		} else {
			m_noOfColours = primeArray[0]+1;
		}
		X_createColorSet();
	}
	
	private void X_createColorSet() {
	
		m_colours = new GHColour[m_noOfColours];
		m_foregrounds = new boolean[m_noOfColours];
		GHColour [] tmpColours = new GHColour[m_noOfColours];
		
		// Sets the grid steps per channel. For 27 colours this gives 3 points, a spread of 85 and
		// a start of 256%85-1 = 0, so each channel takes 0, 85, 170 and 255, and the loops stop
		// after 27 colours.
		double colourPoints= Math.pow(m_noOfColours, 1d/3d);
		
		double colorSpread =  255/colourPoints;
		double startColour=256%colorSpread-1;
		if (startColour<0) {
			startColour=0;}
		int count = 0;

		int fore = -1;
		for (double r=startColour; r<256; r=r+colorSpread) {
			for (double g=startColour; g<256; g=g+colorSpread) {
				for (double b=startColour; b<256; b=b+colorSpread) {
					// Bright red-green or green-blue pairs, or green above 200, get -1 (black
					// text); all other colours get 1.
					if (r>128 && g>128 || r>128 && g>128|| g>128 && b>128 || g>200)
					{
						fore = -1;
					} else {
						fore = 1;
					}
					tmpColours[count] = new GHColour(new Double(r).intValue(),new Double(g).intValue(), new Double(b).intValue(),fore);
					count ++;
					if (count>=m_noOfColours) {
						break;
					}
				}
				if (count>=m_noOfColours) {
					break;
				}
			}
			if (count>=m_noOfColours) {
				break;
			}
		}
		// Keeps the number of colours actually generated.
		m_noOfColours=count;

		int prime = primeArray[primeArray.length-1];

		// find the largest prime below the colour count that does not divide it, used to scatter the colours
		for (int i=primeArray.length-1;i>=0;i--) {
			prime = primeArray[i];
			if (prime<m_noOfColours&&m_noOfColours%prime !=0) {
				break;
			} else 
			if (i==0)
			{
				m_noOfColours+=1;
				X_createColorSet();
			}
			
		}

		// A prime that does not divide the count visits every slot exactly once. With 27 colours
		// the prime is 23, so the slots filled are 23, 19, 15 and so on.
		int startPos = prime%m_noOfColours;
		int pos = startPos;
		for(int i=0;i<m_noOfColours;i++) {
			m_colours[pos]=tmpColours[i];
			pos+=prime;
			pos%=m_noOfColours;
		}

	}

	public GHColour getNextColour() {

		synchronized( this ) {
			GHColour color = null ;

			// Wraps back to the first colour after handing out the last one.
			if (s_colorIndex == m_noOfColours)
			{
				s_colorIndex = 0;
			}
			color = m_colours[s_colorIndex];
			s_colorIndex ++;
			return color;
		}

	}
}
