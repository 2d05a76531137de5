/*
 * Lists the actions that can be offered on nodes of a tree, such as structural edits, clipboard
 * moves, expand and collapse, schema tasks, diff navigation and repairs. Each constant carries a
 * display label from GHMessages, and toString returns that label. Constants with a body override
 * getIcon to fetch an image from ImageRegistry. The rest fall back to the base getIcon, which
 * returns null, so any caller that shows icons must handle a missing one.
 */
package com.talnoro.node;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.ImageRegistry;
import com.talnoro.utils.genericGUI.SharedImages;

import javax.swing.Icon;

public enum NodeActionType {

	/** Add a child node */
	ADD_CHILD(GHMessages.NodeActionType_addChild),

	/** Add a sibling node */
	ADD_SIBLING(GHMessages.NodeActionType_addSibling),

	/** Insert a sibling node */
	INSERT_SIBLING(GHMessages.NodeActionType_insertSibling),

	/** Remove an existing node */
	DELETE(GHMessages.NodeActionType_delete) {

		// Like every override below, this looks up the icon in ImageRegistry on each call and
		// keeps no reference to it in the enum.
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.DELETE);
		}
	},

	/** Edit an existing node */
	EDIT(GHMessages.NodeActionType_edit),

	/** Move an existing node down one */
	MOVE_DOWN(GHMessages.NodeActionType_moveDown) {

		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_DOWN);
		}

	},

	/** Move an existing node up one */
	MOVE_UP(GHMessages.NodeActionType_moveUp) {

		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_UP);
		}

	},

	/** Copy an existing node */
	COPY(GHMessages.NodeActionType_copy) {

		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.COPY);
		}

	},

	/** Cut/copy an existing node */
	CUT(GHMessages.NodeActionType_cut) {

		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.CUT);
		}

	},

	/** Paste a node onto another node */
	PASTE(GHMessages.NodeActionType_paste) {

		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.PASTE);
		}

	},

	/** Move an existing node */
	MOVE(GHMessages.NodeActionType_move),
	/**
	 * This action allows less namespace and user friendly identification of nodes
	 * within a tree.
	 */
	QUICK_TAG(GHMessages.NodeActionType_quickTag),

	/** View action */
	VIEW(GHMessages.NodeActionType_view),

	/**
	 * This action allows less namespace and user friendly identification of nodes
	 * within a tree, but the Tag accepted will follow the node's path.
	 */
	QUICK_TAG_FULL(GHMessages.NodeActionType_quickTagUsingPath),
	
	/** Expand all nodes in a tree structure */
	EXPAND_ALL(GHMessages.NodeActionType_expandAll) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.EXPAND_ALL);
		}

	},
	
	/** Collapse all nodes in a tree structure */
	COLLAPSE_ALL(GHMessages.NodeActionType_collapseAll) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.COLLAPSE_ALL);
		}

	},
	
	//
	// Schema actions
	//
	SELECT_SCHEMA_CHILD(GHMessages.NodeActionType_addChild),
	/**
	 * The schema constants from SELECT_SCHEMA_CHILD to EXPORT_XML have no body, so getIcon returns
	 * null for them. SELECT_SCHEMA_CHILD reuses the addChild label, so its toString text matches
	 * ADD_CHILD.
	 */
	COLLAPSE_FIELD_SCHEMA(GHMessages.NodeActionType_collapse),
	SELECT_TYPE(GHMessages.NodeActionType_type),
	VALIDATE_SCHEMA(GHMessages.NodeActionType_validate),
	IMPORT_XML(GHMessages.NodeActionType_importXml),
	EXPORT_XML(GHMessages.NodeActionType_exportXml),
	
	// Navigation actions
	MOVE_TO_NEXT_DIFF(GHMessages.NodeActionType_nextDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_NEXT_DIFF);
		}
	},
	MOVE_TO_PREVIOUS_DIFF(GHMessages.NodeActionType_previousDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_PREVIOUS_DIFF);
		}
	},
	/**
	 * The added, removed, modified and ignored variants reuse the plain next and previous diff
	 * icons, so only their labels set them apart from MOVE_TO_NEXT_DIFF and MOVE_TO_PREVIOUS_DIFF.
	 */
	MOVE_TO_NEXT_ADDED_DIFF(GHMessages.NodeActionType_nextAddDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_NEXT_DIFF);
		}
	},
	MOVE_TO_PREVIOUS_ADDED_DIFF(GHMessages.NodeActionType_previousAddDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_PREVIOUS_DIFF);
		}
	},
	MOVE_TO_NEXT_REMOVED_DIFF(GHMessages.NodeActionType_nextRemoveDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_NEXT_DIFF);
		}
	},
	MOVE_TO_PREVIOUS_REMOVED_DIFF(GHMessages.NodeActionType_previousRemoveDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_PREVIOUS_DIFF);
		}
	},
	MOVE_TO_NEXT_MODIFIED_DIFF(GHMessages.NodeActionType_nextModDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_NEXT_DIFF);
		}
	},
	MOVE_TO_PREVIOUS_MODIFIED_DIFF(GHMessages.NodeActionType_PreModDiff) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_PREVIOUS_DIFF);
		}
	},
	MOVE_TO_NEXT_IGNORED_DIFF(GHMessages.NodeActionType_nextIgnoreField) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_NEXT_DIFF);
		}
	},
	MOVE_TO_PREVIOUS_IGNORED_DIFF(GHMessages.NodeActionType_previousIgnoreField) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.MOVE_TO_PREVIOUS_DIFF);
		}
	},
	
	SELECT_SCHEMA(GHMessages.NodeActionType_schema) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.SELECT_SCHEMA);
		}
	},
	
	/**
	 * Shares the view label with VIEW, so both give the same toString text; compare the constants
	 * themselves when they must be told apart.
	 */
	LAUNCH_NODE_VIEWER(GHMessages.NodeActionType_view),
	
	CLEAR_CONTENTS(GHMessages.NodeActionType_clear),
	
	/**
	 * Each repair constant maps to its own icon, while the disable and enable validation pair use
	 * separate images.
	 */
	REPAIR_OVERWRITE_EXPECTED_FIELD(GHMessages.NodeActionType_overwriteExpectedField) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.REPAIR_OVERWRITE_EXPECTED_FIELD);
		}
	},
	REPAIR_REPLACE_WITH_REGEX_MATCH(GHMessages.NodeActionType_replaceRegexMatch) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.REPAIR_REPLACE_WITH_REGEX_MATCH);
		}
	},
	REPAIR_DISABLE_FIELD_VALIDATION(GHMessages.NodeActionType_disableFieldVaildation) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.REPAIR_DISABLE_VALIDATION);
		}
	},
	REPAIR_ENABLE_FIELD_VALIDATION(GHMessages.NodeActionType_enableFieldValidation) {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.REPAIR_ENABLE_VALIDATION);
		}
	},
	/**
	 * This label and the next one are literal strings rather than GHMessages entries.
	 */
	REPAIR_DISABLE_FIELD_FILTER("Disable field filter") {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.REPAIR_DISABLE_FILTER);
		}
	},
	REPAIR_ENABLE_FIELD_FILTER("Enable field filter") {
		@Override
		public Icon getIcon() {
			return ImageRegistry.getImage(SharedImages.REPAIR_ENABLE_FILTER);
		}
	},
	/**
	 * The lone semicolon ends the constant list, which lets the trailing comma after the last
	 * constant stand; add new constants above it.
	 */
	;


	/**
	 * Set once by the constructor and returned as is by toString.
	 */
	private String m_description;

	NodeActionType(final String description) {
		m_description = description;
	}

	/**
	 * Returns the label, not the constant name, so lookups with valueOf or any stored form must
	 * use name() instead.
	 */
	@Override
	public String toString() {
		return m_description;
	}

	/**
	 * The base implementation, used by every constant without a body.
	 */
	public Icon getIcon() {
		return null;
	}

}
