/*
 * Supplies the standard answer buttons for PreferenceUpdatingDialog as a fixed set of options,
 * each showing a localised label.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;

/**
 * Each constant overrides toString to return the message text, so any list or button that renders
 * the constant shows the translated word, while name() still gives the constant's identifier.
 */
public enum CommonUserOption implements PreferenceUpdatingDialog.UserOption {
	  YES {
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_yes;
		}
	},
	NO {
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_no;
		}
	},
	OK{
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_ok;
		}
	},
	APPLY{
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_apply;
		}
	},
	APPLY_AND_RELOAD{
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_applyAndReload;
		}
	},
	SAVE{
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_save;
		}
	},
	DISCARD{
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_discard;
		}
	},
	CANCEL{
		@Override
		public String toString(){
			return GHMessages.PreferenceUpdatingDialog_cancel;
		}
	};
	
}
