package com.talnoro.utils.locale;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.GeneralUtils;
import com.ibm.icu.text.Collator;

/**
 * An enum which encapsulates the strength levels of a {@link Collator} rule.
 */
public enum CollatorStrength
{
	/** corresponds to Base letters: ignore diacritics, case, and all other variants (i.e. all differences that are considered to be add-ons to base letters) */
	PRIMARY{
		@Override
		public String toString() {
			return GHMessages.CollatorStrength_primary;
		}
		@Override
		public int getStrengthAsInt(){
			return 0;
		}
		@Override
		public String getDescription(){
			return GHMessages.CollatorStrength_primaryDescription;
		}
	}, 

	/** <p>corresponds to Primary + diacritics (e.g. accents).</p> */
	SECONDARY {
		@Override
		public String toString() {
			return GHMessages.CollatorStrength_secondary;
		}
		@Override
		public int getStrengthAsInt(){
			return Collator.SECONDARY;
		}
		@Override
		public String getDescription(){
			return GHMessages.CollatorStrength_secondaryDescription;
		}
	},

	/** <p>corresponds to Secondary + case</p> */
	TERTIARY {
		@Override
		public String toString() {
			return GHMessages.CollatorStrength_tertiary;
		}
		@Override
		public int getStrengthAsInt(){
			return Collator.TERTIARY;
		}
		@Override
		public String getDescription(){
			return GHMessages.CollatorStrength_tertiaryDescription;
		}
	},

	/** <p>corresponds to Tertiary + punctuation and whitespace and (possibly) symbols</p>
<p>The typical use is in a language processing or text processing application, where in-word punctuation, such as "e-mail" and "able/baker" sorts differently from "email", "ablebaker".</p> 
<p>Note that the differences that result at this level still never overrule any of the ordering rules for "higher" levels in the hierarchy.</p> */
	QUATERNARY {
		@Override
		public String toString() {
			return GHMessages.CollatorStrength_quaternary;
		}
		@Override
		public int getStrengthAsInt(){
			return Collator.QUATERNARY;
		}
		@Override
		public String getDescription(){
			return GHMessages.CollatorStrength_quaternaryDescription;
		}
	}, 

	/** <p>corresponds to Quaternary + code point order, breaking all remaining ties</p> */
	IDENTICAL {
		@Override
		public String toString() {
			return GHMessages.CollatorStrength_identical;
		}
		@Override
		public int getStrengthAsInt(){
			return Collator.IDENTICAL;
		}
		@Override
		public String getDescription(){
			return GHMessages.CollatorStrength_identicalDescription;
		};
	};

	public static final String COLLATOR_STRENGTH_PREFERENCE = "Workspace.collator.strength";

	public abstract int getStrengthAsInt();

	public abstract String getDescription();
	
	/**
	 * A utility method to return the collator strength as provided by the workspace preferences
	 * @return the collator strength to be used
	 */
	public static CollatorStrength getUserPreference(){
		return GeneralUtils.getEnumForName(CollatorStrength.class, WorkspacePreferences.getInstance().getPreference(COLLATOR_STRENGTH_PREFERENCE), PRIMARY);
	}
}
