/*
 * Holds the program's user-facing texts as public static String fields that the static initializer
 * fills from a properties bundle through Eclipse NLS, then passes the same class, with a second
 * bundle name, to GHMessageIdDecorator. A field is read directly, as GHMessages.Wizard_next, and
 * the first such read starts class initialization, so the fields hold bundle values before the
 * reader gets one. Each field's name is its lookup key, so the fields and the keys in the bundle
 * files have to match one for one. No instances are made and no other state is kept.
 */
package com.talnoro.common.nls;

import com.talnoro.common.GHMessageIdDecorator;

import org.eclipse.osgi.util.NLS;

/**
 * <p>Externalized strings.</p>
 * <p>This class should only contain references to strings, and no actual program logic.</p>
 * <p>The message IDs are decorated from the <code>GHMessageIdentifiers</code> bundle.</p>
 */
public class GHMessages extends NLS {
	/**
	 * Base name of the text bundle. NLS turns the dots into slashes and appends .properties, so
	 * the texts come from com/talnoro/common/nls/GHMessages.properties on the class path, with
	 * locale variants beside it. The variant is picked from the default locale when the class
	 * initializes. With fr_FR, NLS tries GHMessages_fr_FR.properties, then
	 * GHMessages_fr.properties, then GHMessages.properties, and for a field such as Wizard_next
	 * the most specific file defining that key wins. Changing the locale later does not reload
	 * these fields. The //$NON-NLS-1$ marker only tells Eclipse's externalization tooling not to
	 * flag this literal.
	 */
	private static final String BUNDLE_NAME = "com.talnoro.common.nls.GHMessages"; //$NON-NLS-1$

    /**
     * Name of the second bundle, used only as the argument to GHMessageIdDecorator in the static
     * initializer. NLS itself never reads it, so renaming it changes only what the decorator is
     * given.
     */
    private static final String BUNDLE_MSGIDS = "com.talnoro.common.nls.GHMessageIdentifiers"; //$NON-NLS-1$

	/**
	 * NLS assigns only fields that are public, static and not final, and skips any other field.
	 * Every text field here therefore has to keep those modifiers, even though nothing outside
	 * initialization is meant to assign it. The field name is the key, so this one is filled from
	 * a bundle line that starts with exactly AbstractApplicationDialog_cancel=.
	 */
	public static String AbstractApplicationDialog_cancel;

	public static String AbstractApplicationDialog_ok;

	/**
	 * Keys are matched case-sensitively, character for character. The prefix before the underscore
	 * is a naming convention only and plays no part in how NLS finds the value.
	 */
	public static String AbstractLabelledButtonTableCellRenderer_buttonText;

	/**
	 * Declaration order means nothing to NLS, which matches fields by name. New entries can go
	 * anywhere in the class, and an entry with another prefix placed among these, such as
	 * AbstractProblemsPanel_copyMsg1 below, is looked up exactly like its neighbours.
	 */
	public static String ProblemsPanel_causeOfProblem;

	public static String ProblemsPanel_copyMessage;

	/**
	 * Renaming a field needs the same rename of its key in the base file and in every locale
	 * variant. A variant that lacks the new key falls back to the base file's entry. Only when no
	 * file has the key does the field get NLS's missing-message placeholder.
	 */
	public static String AbstractProblemsPanel_copyMsg1;

	/**
	 * Names ending in 1 and 2 are two separate keys with two separate values. NLS does nothing to
	 * join or order them, so each needs its own line in the base bundle, and in each variant that
	 * translates it.
	 */
	public static String ProblemsPanel_copyMsg2;

	/**
	 * Capital letters after the underscore are part of the key. A bundle entry written
	 * ProblemsPanel_defaultSource would not match this field, which would then get the placeholder
	 * text instead.
	 */
	public static String ProblemsPanel_DefaultSource;

	public static String ProblemsPanel_goToProblem1;

	public static String ProblemsPanel_goToProblem2;

	public static String ProblemsPanel_goToProblemSource;

	/**
	 * If a loaded value contains NLS argument markers such as {0}, they stay in the field as
	 * written. They are replaced only when the text is passed through NLS.bind with arguments.
	 * Code that shows the field directly shows the braces.
	 */
	public static String ProblemsPanel_msgTemplate;

	public static String ProblemsPanel_NotApplicable;

	public static String ProblemsPanel_ok;

	public static String ProblemsPanel_problemReport1;

	public static String ProblemsPanel_problemReport2;

	public static String ProblemsPanel_removeAllProblem;

	public static String ProblemsPanel_removeSelectProblem;

	public static String ProblemsPanel_summaryInfo;

	public static String ProblemsPanel_viewCause1;

	public static String ProblemsPanel_viewCause2;

	public static String ProblemsPanel_viewFullMsg1;

	public static String ProblemsPanel_viewFullMsg2;

	/**
	 * Fields named as mnemonics get no special handling from NLS and load as plain strings like
	 * every other field. Turning the text into a key code is left to whatever code reads it.
	 */
	public static String ProblemsPanel_vkO_Mnemonic;

	public static String ProblemsPanel_vkG_Mnemonic;
	public static String ProblemsPanel_vkC_Mnemonic;

	/**
	 * Texts that end up in exception messages load the same way as visible labels. A key missing
	 * from every bundle file still gives a non-null placeholder naming that key, so building an
	 * exception from one of these fields does not yield null because the key is missing.
	 */
	public static String AbstractStringParser_extractionGrpArgNotSupportedByParserException;

	public static String AbstractTableAction_cannotTakeNullArgException;

	public static String AbstractValueEditor_caretPositionMayOnlyBeException;

	/**
	 * NLS reads the bundle with java.util.Properties rules. A value may continue on the next line
	 * after a trailing backslash, leading blanks before a value are dropped, and a literal
	 * backslash must be written as two.
	 */
	public static String AbstractValueEditor_cause;

	public static String AbstractValueEditor_copy;

	public static String AbstractValueEditor_couldNotFlattenXml;

	public static String AbstractValueEditor_cut;

	public static String AbstractValueEditor_error1;

	public static String AbstractValueEditor_error2;

	public static String AbstractValueEditor_flattenXml;

	public static String AbstractValueEditor_formatJson;

	public static String AbstractValueEditor_formatXml;

	/**
	 * When a bundle file lists the same key twice, Properties keeps the later line. Only that
	 * value reaches the field, and the earlier one is lost without any message.
	 */
	public static String AbstractValueEditor_noDataToSaveException;

	public static String AbstractValueEditor_noFileToSaveException;

	public static String AbstractValueEditor_open;

	public static String AbstractValueEditor_openFieldValue;

	public static String AbstractValueEditor_paste;

	public static String AbstractValueEditor_save;

	public static String AbstractValueEditor_saveFieldValue;

	public static String AbstractValueEditor_search;

	public static String AbstractValueEditor_search_mnemonic;

	public static String AbstractValueEditor_unableRetrieveObjValueFromSpecifiedFile;

	public static String AbstractValueEditor_unableSaveObjValueToSpecifiedFile;

	public static String AbstractValueEditor_useTags;

	public static String AbstractValueEditor_wordWrapFieldValue;

    /**
     * Each mnemonic field is paired with a label field only by its name. NLS loads them
     * independently, so a label can be present while its mnemonic key is missing, or the other way
     * round. The missing one then shows the placeholder.
     */
    public static String AbstractValueEditor_advancedOptionsButton_mnemonic;

    public static String AbstractValueEditor_openFieldValue_mnemonic;

    public static String AbstractValueEditor_saveFieldValue_mnemonic;

    public static String AbstractValueEditor_wordWrapFieldValue_mnemonic;

    public static String AbstractValueEditor_formatJson_mnemonic;

    public static String AbstractValueEditor_formatXml_mnemonic;

    public static String AbstractValueEditor_flattenXml_mnemonic;

    public static String AbstractValueEditor_copy_mnemonic;

    public static String AbstractValueEditor_cut_mnemonic;

    public static String AbstractValueEditor_paste_mnemonic;

	/**
	 * A key present with an empty value, such as ActiveDirectoryConstants_builtinGrp= with nothing
	 * after it, gives the field an empty string. NLS counts that as found, not missing, so no
	 * placeholder appears and nothing is logged for it.
	 */
	public static String ActiveDirectoryConstants_builtinGrp;

	public static String ActiveDirectoryConstants_globalDistrobutionGrp;

	public static String ActiveDirectoryConstants_globalSecGrp;

	public static String ActiveDirectoryConstants_localDistributionGrp;

	public static String ActiveDirectoryConstants_localSecGrp;

	public static String ActiveDirectoryConstants_universalDistributionGrp;

	public static String ActiveDirectoryConstants_universalSecGrp;

	public static String ActiveDirectoryConstants_unknownGrpType;

	/**
	 * Fields whose texts are used as action names load like the rest. One key per field, and a
	 * missing key shows up as placeholder text in whatever control displays the field.
	 */
	public static String AddChildAction_addChild;

	public static String AddSiblingAction_addSibling;

	public static String AdvancedNewItemDialog_advanced;

	public static String AdvancedNewItemDialog_advanced_mnemonic;

	public static String Anything_anything;

	/**
	 * Key names may be long and contain any Java identifier characters, and all of them count.
	 * ApplicationFactory_extObjNotInstanceOfExternalAgentException must appear whole, unchanged,
	 * in the bundle.
	 */
	public static String ApplicationFactory_extObjNotInstanceOfExternalAgentException;

	public static String ApplicationFactory_extObjNullException;

	public static String ApplicationFactory_NoLicense;

	public static String ApplicationLauncher_errorAttemptLaunchWebBrowser;

	/**
	 * Numbered pairs such as this Exception1 and Exception2 give no hint to NLS of which comes
	 * first. Each is loaded alone, and how the two texts are combined is decided wherever they are
	 * read.
	 */
	public static String ApplicationLauncher_errorCreatTempFileException1;

	public static String ApplicationLauncher_errorCreatTempFileException2;

	public static String ApplicationLauncher_failLaunchException;

	public static String ApplicationLauncher_hexStringCannotContainCharException1;

	public static String ApplicationLauncher_hexStringCannotContainCharException2;

	public static String ApplicationLauncher_hexValueInvalidException;

	public static String ApplicationLauncher_noDataLaunch1;

	public static String ApplicationLauncher_noDataLaunch2;

	public static String ApplicationLauncher_notGiveVaildToResourceException;

	public static String ApplicationLauncher_openWith;

	public static String AutoCompleter_menu;

	/**
	 * When only one of a numbered pair is present in the bundles, that field loads normally and
	 * its partner gets the placeholder. A half-translated pair therefore mixes real text with the
	 * placeholder rather than failing.
	 */
	public static String Base64Codec_illegalCharInBase64EncodedDataException1;

	public static String Base64Codec_illegalCharInBase64EncodedDataException2;

	public static String BrowserPanel_fileOpenCannotBeNullException;

	public static String BrowserPanel_howToViewReport;

	public static String ByteArrayEncodings_encodingFragmentTooltip;

	public static String ByteArrayEncodings_ghSupportEncodingFragmentTooltip;

	public static String CharacterSet_rangeACharNotSpecifiedException;

	public static String CharacterSet_escapedCharNotSpecifiedException;

	/**
	 * These values hold display texts only. Loading them sets no character encoding anywhere; they
	 * are strings like every other field.
	 */
	public static String CharacterSets_ASCII;

	public static String CharacterSets_CP037;

	public static String CharacterSets_CP285;

	public static String CharacterSets_LATIN1;

	public static String CharacterSets_LATIN9;

	public static String CharacterSets_UTF16;

	public static String CharacterSets_UTF16BE;

	public static String CharacterSets_UTF16LE;

	public static String CharacterSets_UTF8;

	public static String ClearChildrenAction_clear;

	public static String CloseableFinderPanel_closeSearchPanel;

	public static String CloseableFinderPanel_showSearchPanel;

	public static String CollapseAllAction_collapseAll;

	/**
	 * Each name and its description are two independent keys. Adding a new entry in the same style
	 * needs two fields and two bundle lines.
	 */
	public static String CollatorStrength_identical;

	public static String CollatorStrength_identicalDescription;

	public static String CollatorStrength_primary;

	public static String CollatorStrength_primaryDescription;

	public static String CollatorStrength_quaternary;

	public static String CollatorStrength_quaternaryDescription;

	public static String CollatorStrength_secondary;

	public static String CollatorStrength_secondaryDescription;

	public static String CollatorStrength_tertiary;

	public static String CollatorStrength_tertiaryDescription;

	/**
	 * Java identifiers rule out some characters that properties keys could hold, such as dots or
	 * hyphens. Every key that feeds this class therefore has to be a legal field name, and any
	 * other keys in the file are ignored.
	 */
	public static String CollectionOps_collectionMayNotEmptyException;

	public static String ColorChooserButton_colorSelected;

	public static String ColorChooserButton_selectColor;

	public static String ColorEditor_pickColor;

	public static String ColorRenderer_none;

	public static String ColorRenderer_rgbValue;

	public static String ColumnModelRestorer_notValidColumnModelRestorerConfigException;

	public static String CommandProcessor_suppliedCmdWasnullException;

	/**
	 * A bundle key with no field here is skipped during loading. Leftover keys in the properties
	 * files affect nothing except the size of the files.
	 */
	public static String MarkAsCompleteAction_name;

	public static String MarkAsCompleteAction_tooltip;

	public static String MarkAsCompleteAction_UnknownReferenceErrorMessage;

	public static String MarkAsCompleteAction_UnknownReferenceErrorTitle;

	/**
	 * Four numbered fields are four unrelated lookups. Dropping one key from the bundle leaves
	 * only that field on the placeholder, while the other three load as usual.
	 */
	public static String Config_mustBeIntegerException;

	public static String Config_mustBeNumericalException1;

	public static String Config_mustBeNumericalException2;

	public static String Config_mustBeNumericalException3;

	public static String Config_mustBeNumericalException4;

	public static String ConfigInformationLabel_starterEdition;

	public static String ContentCaptureActionFactory_copy;

	public static String ContentCaptureActionFactory_export;

	public static String ContentCaptureActionFactory_openExternally;

	public static String ContentCaptureActionFactory_print;

	/**
	 * Label, tooltip and message fields for one screen are grouped by their shared prefix only.
	 * Moving one to another prefix is a rename, and its key has to change with it.
	 */
	public static String ControlsPanel_clickCopyToClipboard;

	public static String ControlsPanel_clickHideDetailView;

	public static String ControlsPanel_clickViewDetail;

	public static String ControlsPanel_clickViewDetailStackTrace;

	public static String ControlsPanel_copyToClipboard;

	public static String ControlsPanel_details1;

	public static String ControlsPanel_details2;

	public static String CopyAction_copy;

	public static String CutAction_cut;

	/**
	 * Names with several underscores are still one flat key. Only the whole name counts, so
	 * ConsoleProgressMonitor_processing_total_number_of_record must match verbatim, underscores
	 * included.
	 */
	public static String ConsoleProgressMonitor_processing_total_number_of_record;

    public static String DeleteResultsKeeping_jobTitle;

    public static String DeleteResultsKeeping_jobDescription;

	public static String DateChooser_dateValidationFailException;

	public static String DateChooser_failParseDate;

	/**
	 * Each short label here is its own key. A locale variant can override any subset of them, and
	 * the rest come from the base file.
	 */
	public static String DatePanel_fri;

	public static String DatePanel_mon;

	public static String DatePanel_sat;

	public static String DatePanel_sun;

	public static String DatePanel_thu;

	public static String DatePanel_today;

	public static String DatePanel_tue;

	public static String DatePanel_wen;

	/**
	 * A key present in a locale variant but absent from the base file is still used for that
	 * locale. Readers in any locale without such a variant get the placeholder instead of text.
	 */
	public static String DefaultComponentSelector_selectObjToCreate1;

	public static String DefaultComponentSelector_selectObjToCreate2;

	public static String DefaultGUINode_content1;

	public static String DefaultGUINode_content2;

	public static String DefaultGUINode_content3;

	public static String DefaultGUINode_failCloneData;

	public static String DefaultGUINode_failPasteNode1;

	public static String DefaultGUINode_failPasteNode2;

	public static String DefaultGUINode_failReplaceNode;

	public static String DefaultGUINode_guiNodeSerilisationUnimplementException;

	public static String DefaultGUINode_pasteSibling;

    /**
     * Segments such as _ViewMenu_ and _EditMenu_ are part of a single flat key. Properties files
     * have no nesting, so DefaultGUINode_EditMenu_CutAction_mnemonic is matched as one name, not
     * as a path.
     */
    public static String DefaultGUINode_ViewMenu_DeleteAction_mnemonic;
	public static String DefaultGUINode_ViewMenu_ExpandAllAction_mnemonic;
	public static String DefaultGUINode_ViewMenu_CollapseAllAction_mnemonic;

	public static String DefaultGUINode_EditMenu_CutAction_mnemonic;
	public static String DefaultGUINode_EditMenu_DeleteAction_mnemonic;
	public static String DefaultGUINode_EditMenu_EditAction_mnemonic;
	public static String DefaultGUINode_EditMenu_AddSiblingAction_mnemonic;
	public static String DefaultGUINode_EditMenu_InsertSiblingAction_mnemonic;
	public static String DefaultGUINode_EditMenu_ClearChildrenAction_mnemonic;

	public static String DefaultGUINode_EditMenu_CopyAction_mnemonic;
	public static String DefaultGUINode_EditMenu_ExpandAllAction_mnemonic;
	public static String DefaultGUINode_EditMenu_ReplaceAction_mnemonic;
	public static String DefaultGUINode_EditMenu_PasteAction_mnemonic;
	public static String DefaultGUINode_EditMenu_PasteChildAction_mnemonic;
	public static String DefaultGUINode_EditMenu_MoveUpAction_mnemonic;
	public static String DefaultGUINode_EditMenu_MoveDownAction_mnemonic;
	public static String DefaultGUINode_EditMenu_CollapseAllAction_mnemonic;

    public static String DefaultGUINode_AddChildAction_mnemonic;

	/**
	 * Whitespace between declarations, tab or space indentation, and the blank lines that separate
	 * some groups and not others have no effect on loading.
	 */
	public static String DefaultNodeModel_defaultNodeModelContainNullChildConfigException;

	public static String ProblemsPanel_problemTitle;

	public static String DefaultProblemsTableModel_constrictedMessage;

	public static String DefaultProblemsTableModel_problem;

	public static String DefaultProblemsTableModel_source;

	public static String DefaultProblemsTableModel_type;

	/**
	 * A value made of a single punctuation character is stored and returned exactly as the bundle
	 * line gives it. Only leading blanks before the value are dropped, so a value whose meaning
	 * depends on a leading space needs that space escaped.
	 */
	public static String DefaultProgressPanel_colon;

	public static String DefaultProgressPanel_processing;

	public static String DeleteAction_delete;

	/**
	 * Since the fields are filled once during class initialization, a changed properties file is
	 * not picked up until the class is loaded again in a fresh class loader, normally on restart.
	 */
	public static String DeployHelper_couldntCreateInputFile;

	public static String DeployHelper_jvmOptionsForFailingEngine;

	public static String DeployHelper_unknownEngineExitReason;

	public static String DeployHelper_notCompletelyReadFileException;

	public static String DeployHelper_noValidLicenseKeyAvailable;

	public static String DeployHelper_unableRunStub;

	public static String DeployHelper_unexpectedEngineExit;

	public static String DeployHelper_unexpectedErrorOccured1;

	public static String DetailExceptionAndErrorViewer_cancel;

	/**
	 * An error text in two numbered parts still loads as two strings. Neither part depends on the
	 * other being present or in any given order.
	 */
	public static String DetailExceptionAndErrorViewer_errMsgNotBeNullException1;

	public static String DetailExceptionAndErrorViewer_errMsgNotBeNullException2;

	public static String DetailExceptionAndErrorViewer_error;

	public static String DetailExceptionAndErrorViewer_errorOccured;

	public static String DetailExceptionAndErrorViewer_exceptionOccured;

	public static String DetailExceptionAndErrorViewer_no;

	public static String DetailExceptionAndErrorViewer_ok;

	public static String DetailExceptionAndErrorViewer_thirdPartyNeedConfigured;

	public static String DetailExceptionAndErrorViewer_throwableTNotBeNullException;

	public static String DetailExceptionAndErrorViewer_yes;

	public static String DetailViewPanel_noDetailAvailable;

	/**
	 * Several prefixes here have their own ok, cancel, yes and no keys. Each is looked up
	 * separately, so translating one set does not change the others, even if their texts are the
	 * same.
	 */
	public static String DialogUtils_cancel;

	public static String DialogUtils_no;

	public static String DialogUtils_ok;

	public static String DialogUtils_yes;

	public static String DialogUtils_yes_mnemonic;

	public static String DialogUtils_no_mnemonic;

	public static String DialogUtils_ok_mnemonic;

	public static String DialogUtils_cancel_mnemonic;

	/**
	 * The placeholder text for a missing key includes the key name and the bundle name. That makes
	 * a gap in a translation visible on screen, not blank.
	 */
	public static String DirectoryFileFilter_directories;

	public static String EditAction_edit;

	public static String EditAction_errorLaunchFieldData1;

	public static String EditAction_errorLaunchFieldData2;

	public static String EditAction_errorOccuredWhileEditFieldValue;

	public static String EncodingsComboBox_enterValidEncoding;

	public static String EncodingsComboBox_notRecognized;

	public static String ErrorMessageBox_problems;

	public static String Exact_exact;

	public static String ExpandAllAction_expandAll;

	/**
	 * The fields are plain static reads with no lookup cost after initialization. The whole bundle
	 * is read once, and later reads only return the stored string.
	 */
	public static String FeatureDecoder_featureStringInvalid;

	public static String FeatureDecoder_noFeatureString;

	public static String FieldExternalEditor_errorCreatTempFileException;

	public static String FieldExternalEditor_errorReadingDataException;

	public static String FieldExternalEditor_fileSizeExceedMaxSupportSizeException;

	public static String FieldExternalEditor_hexStringCannotContainCharException1;

	public static String FieldExternalEditor_hexStringCannotContainCharException2;

	public static String FieldExternalEditor_hexValueInvalidException;

	public static String FieldExternalEditor_noDataEditException;

	public static String FieldExternalEditor_notCompletelyReadFileException;

	public static String FieldLauncher_editAs;

	public static String FieldLauncher_launchAs;

	public static String FieldLauncher_noConfigExtDefinedTooltip1;

	public static String FieldLauncher_noConfigExtDefinedTooltip2;

    public static String FieldLauncher_launchAs_mnemonic;

    public static String FieldLauncher_editAs_mnemonic;

	/**
	 * A field whose key is found in no bundle file still gets non-null text, the placeholder, and
	 * NLS also logs the missing message when initialization runs.
	 */
	public static String FileAssociationDialog_extAlreadyHasAssociation;

	public static String FileAssociationDialog_extMustContainChar;

	public static String FileAssociationDialog_mustDefineExtToAssociate;

	public static String FileAssociationPanel_associateExtWithProgramFrom;

	public static String FileAssociationPanel_browse;

	public static String FileAssociationPanel_chooseProgramToUse;

	public static String FileAssociationPanel_command1;

	public static String FileAssociationPanel_command2;

	public static String FileAssociationPanel_fileExtAssociation;

	public static String FileAssociationPanel_fileExtension1;

	public static String FileAssociationPanel_fileExtension2;

	public static String FileAssociationPanel_launchCmd;

	public static String FileAssociationPanel_programList;

	public static String FileAssociationPanel_commandPathsShouldBeQuoted;

	public static String FileNameOKStrategy_cannptContainFollowingCharHtml;

	public static String FileNameOKStrategy_specifyNonEmptyName;

	/**
	 * These texts are kept in memory for the life of the class, so every string in the bundle that
	 * has a field here stays loaded from the first access on.
	 */
	public static String FileUtilities_copying;

	public static String FileUtilities_failedDeleteFile;

	public static String FileUtilities_fileExceedMaxSupportedSizeException;

	public static String FileUtilities_fileIsFullException1;

	public static String FileUtilities_fileIsFullException2;

	public static String FileUtilities_fileIsNullException;

	public static String FileUtilities_fileNotLoadedException1;

	public static String FileUtilities_fileNotLoadedException2;

	public static String FileUtilities_noDataToSaveException;

	public static String FileUtilities_noFileToSaveDataException;

	public static String FileUtilities_notCompletelyReadFileException;

	public static String FileUtilities_unableLockException;

	public static String FileVersioner_tooManyVerFileExistException;

	/**
	 * Field names differ only by suffix, as in FinderPanel_match and FinderPanel_matches. Both are
	 * distinct keys, and a typo that drops or adds a letter silently picks up the other field's
	 * key or none.
	 */
	public static String FinderPanel_enterTxtOrRegExpToSearch;

	public static String FinderPanel_find;

	public static String FinderPanel_match;

	public static String FinderPanel_matches;

	public static String FinderPanel_next;

    /**
     * A key ending in MnemonicKey is as plain as any other to NLS. No suffix, whether _mnemonic,
     * MnemonicKey or Exception, changes how a field is filled.
     */
    public static String FinderPanel_nextMnemonicKey;

    public static String FinderPanel_previous;

    public static String FinderPanel_previousMnemonicKey;

	public static String FinderPanel_searched;

	public static String FinderPanel_searchSourceNotBeNull;

	/**
	 * A screen with many labels gets one field per label. Missing translations for a few of them
	 * give a mixed screen, translated text where the variant has keys and base text where it does
	 * not.
	 */
	public static String FindReplaceDialog_all;

	public static String FindReplaceDialog_cancel;

	public static String FindReplaceDialog_close;

	public static String FindReplaceDialog_done;

	public static String FindReplaceDialog_findNext;

	public static String FindReplaceDialog_jcbUnused;

	public static String FindReplaceDialog_jtfPhrase;

	public static String FindReplaceDialog_jtfReplace;

	public static String FindReplaceDialog_matchCase;

	public static String FindReplaceDialog_no;

	public static String FindReplaceDialog_options;

	public static String FindReplaceDialog_replace;

	public static String FindReplaceDialog_replaceThis;

	public static String FindReplaceDialog_replaceWith;

	public static String FindReplaceDialog_searchDown;

	public static String FindReplaceDialog_searchFromStart;

	public static String FindReplaceDialog_searchReplace;

	public static String FindReplaceDialog_searchReplaceTitle;

	public static String FindReplaceDialog_searchUp;

	public static String FindReplaceDialog_txtToFind;

	public static String FindReplaceDialog_wholeWordsOnly;

	public static String FindReplaceDialog_yes;

    /**
     * Texts for argument checks load like all others. Whether and how their {n} markers, if any,
     * get filled is up to the code that reads them.
     */
    public static String Functions_nameValueMustSameException;

	public static String GapTreeUI_removeCanNotBeNullException;

    public static String GeneralGUIUtils_collapseOfTreeExceedTimeoutException;

    /**
     * Numeric suffixes such as _45 are ordinary key text. NLS gives them no index or order, and
     * GeneralUtils_45 is matched only by the whole name.
     */
    public static String GeneralUtils_45;

	public static String GeneralUtils_cancel;

	public static String GeneralUtils_cannotUseNullSeparationCharException;

	public static String GeneralUtils_error;

	public static String GeneralUtils_hexStringCannotContainException1;

	public static String GeneralUtils_hexStringLenMustBeException1;

	public static String GeneralUtils_ok;

	public static String GeneralUtils_seeExceptionLog;

	public static String GeneralUtils_supportForCharEncodingNotEnableException1;

	public static String GeneralUtils_supportForCharEncodingNotEnableException2;

	public static String GeneralUtils_warning;

	/**
	 * The same word under different prefixes, such as the ok and cancel entries of several
	 * dialogs, is stored as separate strings. Changing one bundle line changes only the field with
	 * that exact name.
	 */
	public static String GHConfirmationDialog_cancel;

	public static String GHConfirmationDialog_ok;

	public static String GHConsole_clear;

	public static String GHConsole_copy;

	public static String GHConsole_copyAll;

	public static String GHFileChooser_confirm;

	public static String GHFileChooser_notHavePermissionWrite;

	public static String GHFileChooser_overwriteExistingFile;

	public static String GHFileChooser_permissionDenied;

	public static String GHGenericDialog_cancel;

	public static String GHGenericDialog_cannotOk;

	public static String GHGenericDialog_ok;

    public static String GHGenericDialog_ok_mnemonic;

    public static String GHGenericDialog_cancel_mnemonic;

	public static String GHJFrame_typeName;

	/**
	 * Status texts that readers may fill with numbers are stored unformatted. Number placement, if
	 * any, depends on markers in the bundle value and on the call that fills them.
	 */
	public static String GHMemoryViewer_currentMaxMemoryUsage;

	public static String GHMemoryViewer_memoryUsage;

	public static String GHOptionPane_ok;

	public static String GHTesterLicence_licenseError;

	public static String GHTesterLicence_unableToObtain;

	public static String GHTesterLicence_unableToObtainAValidLic;

	public static String GHTesterLicence_unableToObtainLicenseDocker;

	public static String GHTextPane_copy;

	public static String GHTextPane_couldNotAcceptrDrop;

	public static String GHTextPane_cut;

	public static String GHTextPane_dragDropError;

	public static String GHTextPane_errorWhileFormatting;

	public static String GHTextPane_errorWhileFormattingTxt;

	public static String GHTextPane_paste;

	public static String GHTextPane_search;

	/**
	 * Keys ending in _0 and _1 are as independent as any other pair. NLS makes no array or list
	 * from them.
	 */
	public static String GuideAccessible_0;

	public static String GuideAccessible_1;

	public static String GuideAccessible_errorTitle;

	public static String GuideAccessible_failedToShowTipError;

	public static String GuideAccessibleRegistry_alreadyRegisteredWarning;

	public static String GuideAccessibleRegistry_registeredLog;

	public static String GuideAccessibleRegistry_removedLog;

	public static String GuideComponent_introductionStepTitle;

	public static String GuideComponent_summaryStepTitle;

	public static String GuideHTMLTextPane_errorTitle;

	public static String GuideHTMLTextPane_invalidUrlError;

	/**
	 * A single field may be the only one with its prefix. Nothing requires prefixes to form
	 * groups, and lone entries load the same way.
	 */
	public static String GuideManager_0;

	public static String GuideManager_failedToLoadGuideError;

	public static String GuideReference_failedToLoadGuideError;

	public static String GuideReferenceFactory_blankGuideIdError;

	public static String GuideReferenceFactory_blankGuideNameError;

	public static String GuideReferenceFactory_defaultGuideCategorName;

	public static String GuideReferenceFactory_invalidGuideRootError;

	public static String GuideReferenceFactory_missingExpectedAttributeError;

	public static String GuideReferenceFactory_missingExpectedElementError;

	/**
	 * Help and link texts load once like everything else. If a value holds a path or address
	 * pattern, it is returned as written, with no check by NLS.
	 */
	public static String HelpGUIUtils_FailedToLaunchDocsAtLocation;

	public static String HelpGUIUtils_hclHelp;

	public static String HelpGUIUtils_help;

	public static String HelpGUIUtils_helpNotAvailable;

	public static String HelpWriter_widthIssue;

	public static String HeterogeneousContainer_implementationNotBeNullException;

	public static String HeterogeneousContainer_interfaceNotBeNullException;

	public static String HeterogeneousContainer_missingFromException;

	public static String HeterogeneousContainer_mustBeInterfaceException;

	public static String HomeViewPart_title;

	public static String HostFilterType_off;

	public static String HostFilterType_on;

	public static String HTMLContentCaptureActionFactory_fileAlreadyExist;

	public static String HTMLFileFilter_webPage;

	/**
	 * Parallel families such as HTTPApplicationAPI_ and HTTPApplicationFactoryAPI_ have similar
	 * endings but distinct keys. Copying a bundle line from one family to the other needs the
	 * prefix changed too.
	 */
	public static String HTTPApplicationAPI_hasInvalidValueException;

	public static String HTTPApplicationAPI_invalidUrlException;

	public static String HTTPApplicationAPI_noKeyValueInReplyException;

	public static String HTTPApplicationAPI_noSendMsgTo;

	public static String HTTPApplicationAPI_receivedFailResponseException;

	public static String HTTPApplicationFactoryAPI_hasInvalidValueException;

	public static String HTTPApplicationFactoryAPI_invalidUrlException;

	public static String HTTPApplicationFactoryAPI_noKeyValueReplyException;

	public static String HTTPApplicationFactoryAPI_notSendMsgToException;

	public static String HTTPApplicationFactoryAPI_receiveFailFromException;

	public static String HTTPApplicationFactorySPI_StartSPIException;

	public static String HTTPConstants_noStubAvailable;

	public static String HTTPEventAPI_errorTryingSendException;

	public static String HTTPEventAPI_failSendEventException;

	public static String HTTPEventAPI_invalidUrlException;

	/**
	 * HTTPUtils_4 is a complete key. There is no HTTPUtils_ family that NLS fills in sequence.
	 */
	public static String HTTPUtils_4;

	public static String HTTPUtils_cannotPublishMsgException;

	public static String HTTPUtils_errorExecutingMethodException;

	public static String HTTPUtils_notSupportHttpActionException;

	/**
	 * Server status texts are plain strings. Any values, such as addresses or ports, appear in
	 * them only through argument markers when the reader formats them.
	 */
	public static String IntegratedDBServer_alreadyRunning;

	public static String IntegratedDBServer_alreadyRunningInAnotherProcess;

	public static String IntegratedDBServer_bindAddress;

	public static String IntegratedDBServer_bindAddressCannotBeResolved;

	public static String IntegratedDBServer_cannotParsePort;

	/**
	 * Fields that differ by a trailing SE, as here, are two keys with two values. Removing either
	 * from the bundle affects only that field.
	 */
	public static String IntegratedDBServer_cannotParsePortSE;

	public static String IntegratedDBServer_started;

	public static String IntegratedDBServer_startFailure;

	public static String IntegratedDBServer_starting;

	public static String IntegratedDBServer_stopped;

	public static String IntegratedDBServer_stopping;

	public static String Identity_idMustHaveTypeIdNameException;

	public static String Implementations_notFindImplmentationOfTypeException;

	public static String Implementations_notFindTypeException;

	public static String Implementations_notHaveTypeNameException;

	public static String Implementations_typeNotAssignableFromException;

	public static String InsertSiblingAction_insertSibling;

	/**
	 * Six numbered fields give six independent texts. Adding a seventh needs a new field and a new
	 * bundle line, since NLS creates no field for a key it finds.
	 */
	public static String ISO8601DurationParser_iso8601DurationFormatException1;

	public static String ISO8601DurationParser_iso8601DurationFormatException2;

	public static String ISO8601DurationParser_iso8601DurationFormatException3;

	public static String ISO8601DurationParser_iso8601DurationFormatException4;

	public static String ISO8601DurationParser_iso8601DurationFormatException5;

	public static String ISO8601DurationParser_iso8601DurationFormatException6;

	public static String JComponentWriter_componentNotSetException;

	public static String JComponentWriter_fileNotSetException;

	public static String JPEGWriter_jpegImage;

	public static String JPEGWriter_noWriterAvailableException;

	/**
	 * Dialog button texts repeat under each dialog's prefix. This class keeps no shared default,
	 * so each prefix needs its own entries.
	 */
	public static String JRegexDialog_cancel;

	public static String JRegexDialog_editRegex;

	public static String JRegexDialog_ok;

	public static String JRegexPanel_match2;

	public static String JRegexPanel_buildExp;

	public static String JRegexPanel_closeMenu;

	public static String JRegexPanel_match1;

	public static String JRegexPanel_Fetching;

	public static String JRegexPanel_matchColoring;

	public static String JRegexPanel_parseException;

	public static String JRegexPanel_Refreshing;

	public static String JRegexPanel_regBuilder;

	public static String JRegexPanel_Regex;

	public static String JRegexPanel_Sample;

	public static String JRegexPanel_sampleNotAutoPopulated1;

	public static String JRegexPanel_sampleNotAutoPopulated2;

	public static String JRegexPanel_truncated;

	public static String JRegexTextField_edit;

	/**
	 * Table header texts follow the same rule: one field, one key, placeholder when absent.
	 */
	public static String JVMInfoMOD_property;

	public static String JVMInfoMOD_value;

	public static String LaunchAction_errorLaunchFieldData1;

	public static String LaunchAction_errorLaunchFieldData2;

	public static String Length_length;

	public static String LevelRenderer_tupe;

	public static String LinkAction_couldNotFindGuideError;

	public static String LinkAction_errorLoadingGuide;

	public static String LinkAction_errorTitle;

	public static String Logging_invalidRoleSpecifiedException;

	/**
	 * A group with many entries can be reordered or split freely in the source. Only the names tie
	 * fields to bundle lines.
	 */
	public static String LookAndFeelPreferences_colorBeAppliedToMsgValue;

	public static String LookAndFeelPreferences_colours;

	public static String LookAndFeelPreferences_coloursForNull;

	public static String LookAndFeelPreferences_dafault;

	public static String LookAndFeelPreferences_fixedWith;

	public static String LookAndFeelPreferences_fonts;

	public static String LookAndFeelPreferences_lafSampleTooltip;

	public static String LookAndFeelPreferences_lafSampleTxt;

	public static String LookAndFeelPreferences_lookAndFeel;

	public static String LookAndFeelPreferences_proportional;

	public static String LookAndFeelPreferences_proportionalFont;

	public static String LookAndFeelPreferences_sample1;

	public static String LookAndFeelPreferences_sample2;

	public static String LookAndFeelPreferences_setMonosapceFont;

	public static String LookAndFeelPreferences_SetProportionalFont;

	public static String Message_errorReadingContentLengthResponseException;

	public static String MoveDownAction_moveDown;

	public static String MoveUpAction_moveUp;

	/**
	 * Display names for enum-like choices are stored as plain texts here. Linking a text to a
	 * specific choice is done wherever the field is read.
	 */
	public static String MqRecordingMode_dynamicMirrorQueues;

	public static String MqRecordingMode_mirrorQueues;

	public static String MqRecordingMode_proxyQueues;

	public static String MqRecordingMode_queueAliasing;

	public static String MqRecordingMode_queueBrowsing;

	public static String MqStubbingMode_direct;

	public static String MqStubbingMode_useSiftPassThroughDynamic;

	public static String MqStubbingMode_useSiftPassThroughFixed;

    public static String MRUBrowseComboBox_clickToBrowse;

	public static String MRUBrowseComboBoxModel_browse;

	/**
	 * A long family of numbered and named entries is still flat. Each has its own key, and missing
	 * numbers in a sequence, such as the lack of a removeComponent1 here, mean nothing to NLS.
	 */
	public static String MultiWaySplitPane_addComponent1;

	public static String MultiWaySplitPane_addComponent2;

	public static String MultiWaySplitPane_addComponent3;

	public static String MultiWaySplitPane_AddComponent4;

	public static String MultiWaySplitPane_bottomPane;

	public static String MultiWaySplitPane_clickToCustomize;

	public static String MultiWaySplitPane_config1;

	public static String MultiWaySplitPane_config2;

	public static String MultiWaySplitPane_customizeUsageMsg1;

	public static String MultiWaySplitPane_customizeUsageMsg2;

	public static String MultiWaySplitPane_editComponent1;

	public static String MultiWaySplitPane_editComponent2;

	public static String MultiWaySplitPane_failCreateComponent;

	public static String MultiWaySplitPane_leftPane;

	public static String MultiWaySplitPane_leftTopPane;

	public static String MultiWaySplitPane_removeComponent3;

	public static String MultiWaySplitPane_removeComponent4;

	public static String MultiWaySplitPane_removeSplit;

	public static String MultiWaySplitPane_replaceComponent1;

	public static String MultiWaySplitPane_replaceComponent2;

	public static String MultiWaySplitPane_rightBottomPane;

	public static String MultiWaySplitPane_rightrPane;

	public static String MultiWaySplitPane_splitLeftRight1;

	public static String MultiWaySplitPane_splitLeftRight2;

	public static String MultiWaySplitPane_splitTopBottom1;

	public static String MultiWaySplitPane_splitTopBottom2;

	public static String MultiWaySplitPane_swap2;

	public static String MultiWaySplitPane_toggleOrientation;

	public static String MultiWaySplitPane_topPane;

	public static String MultiWaySplitPane_waitWhileRequestComponentCreated;

	public static String NamedGroupPatternPredicate_valueToMatchNotBeNullException;

	public static String NewItemDialog_cannotConstructNewItemDialogBuilderException;

	public static String NewItemDialog_name;

	public static String NewItemDialog_nameAlreadyExist;

	public static String NewItemDialog_specifyNonEmptyName;

	public static String NewLineSettings_binary;

	public static String NewLineSettings_carriageReturn;

	public static String NewLineSettings_carriageReturnLineFeed;

	public static String NewLineSettings_linefeed;

	public static String NewLineSettings_native1;

	/**
	 * Many short action labels share the NodeActionType_ prefix. Case differences inside the name,
	 * as in NodeActionType_PreModDiff, must be kept in the bundle key.
	 */
	public static String NodeAction_cannotCreateNodeActException;

	public static String NodeActionType_addChild;

	public static String NodeActionType_addSibling;

	public static String NodeActionType_clear;

	public static String NodeActionType_collapse;

	public static String NodeActionType_collapseAll;

	public static String NodeActionType_copy;

	public static String NodeActionType_cut;

	public static String NodeActionType_delete;

	public static String NodeActionType_disableFieldVaildation;

	public static String NodeActionType_edit;

	public static String NodeActionType_enableFieldValidation;

	public static String NodeActionType_expandAll;

	public static String NodeActionType_exportXml;

	public static String NodeActionType_importXml;

	public static String NodeActionType_insertSibling;

	public static String NodeActionType_moveDown;

	public static String NodeActionType_move;

	public static String NodeActionType_moveUp;

	public static String NodeActionType_nextAddDiff;

	public static String NodeActionType_nextDiff;

	public static String NodeActionType_nextIgnoreField;

	public static String NodeActionType_nextModDiff;

	public static String NodeActionType_nextRemoveDiff;

	public static String NodeActionType_overwriteExpectedField;

	public static String NodeActionType_paste;

	public static String NodeActionType_PreModDiff;

	public static String NodeActionType_previousAddDiff;

	public static String NodeActionType_previousDiff;

	public static String NodeActionType_previousIgnoreField;

	public static String NodeActionType_previousRemoveDiff;

	public static String NodeActionType_quickTag;

	public static String NodeActionType_quickTagUsingPath;

	public static String NodeActionType_replaceRegexMatch;

	public static String NodeActionType_schema;

	public static String NodeActionType_type;

	public static String NodeActionType_validate;

	public static String NodeActionType_view;

	/**
	 * Numbered cancel texts are two separate keys. Both must be present for both fields to show
	 * real text.
	 */
	public static String NonModalOptionPane_cancel1;

	public static String NonModalOptionPane_cancel2;

	public static String NonModalOptionPane_no;

	public static String NonModalOptionPane_ok;

	public static String NonModalOptionPane_yes;

	public static String NullWizardPanel_nullWizardPanel;

	/**
	 * Validation texts load the same way as any other. No field is filled lazily or on demand.
	 */
	public static String NumericSet_cannotAddToListException;

	public static String NumericSet_expectingValueGreaterThanException;

	public static String NumericSet_notNumberException;

	public static String OpenWithPanel_alwaysUseThisAppOpen;

	public static String OpenWithPanel_browse;

	public static String OpenWithPanel_chooseProgramWantUse;

	public static String OpenWithPanel_command1;

	public static String OpenWithPanel_command2;

	public static String OpenWithPanel_launchCmd;

	public static String OpenWithPanel_openSelectedResourceByEntCmd;

	public static String OpenWithPanel_openSelectedResourceWithListApp;

	public static String OpenWithPanel_openWith;

	public static String OpenWithPanel_programList;

	/**
	 * Each of these texts stands alone. A variant may translate any subset, and untranslated ones
	 * fall back to the base file.
	 */
	public static String OverlayIcon_decoratorIconHigherException;

	public static String OverlayIcon_decoratorIconWiderException;

	public static String OverlayIcon_xAlignmentException;

	public static String OverlayIcon_yAlignmentException;

	public static String PacketCaptureManager_RITUnableAddNewWatchersException;

	public static String PacketCaptureManager_unableInitializePacketCaptureException;

	public static String PagedComponentSerialisationPersistence_cannotCreatePagedCptSerialPstException;

	public static String ParameterBody_cannotSetParamInEmptyBody;

	public static String Password_pwdWasNullException;

	/**
	 * Numeric suffixes here, as elsewhere, are just key text. Gaps between the numbers are allowed
	 * and checked by nothing.
	 */
	public static String PasswordHasher_0;

	public static String PasswordHasher_4;

	public static String PasswordHasher_5;

	public static String PasswordHasher_unexpectedErrorCreatingHash;

	public static String PasteChildAction_pasteChild;

	public static String PerformAction_name;

	public static String PerformAction_tooltip;

	/** Title of the error for unknown references on the Perform Action. */
	public static String PerformAction_UnknownReferenceErrorTitle;
	/** Error message for unknown references on the Perform Action. */
	public static String PerformAction_UnknownReferenceMessage;

	/**
	 * Permission category names load like labels. Any match between a text and a category is made
	 * by whatever code reads the field.
	 */
	public static String Permission_permission;

	public static String PermissionCategory_create;

	public static String PermissionCategory_delete;

	public static String PermissionCategory_modify;

	public static String PermissionCategory_record;

	public static String PermissionCategory_run;

	public static String PermissionCategory_view;

	public static String PermissionExecution_noneArgmentMayBeNullException;

	public static String PlainTextContentCaptureActionFactory_fileAlreadyExist;

	/**
	 * Keys ending in digits or letter-digit pairs such as A1 or B3 are plain names. NLS builds no
	 * grid or index from them.
	 */
	public static String PopupComboBox_1;

	public static String PopupComboBox_11;

	public static String PopupComboBox_12;

	public static String PopupComboBox_2;

	public static String PopupComboBox_A1;

	public static String PopupComboBox_A2;

	public static String PopupComboBox_A3;

	public static String PopupComboBox_B1;

	public static String PopupComboBox_B2;

	public static String PopupComboBox_B3;

	public static String PopupComboBox_btn1;

	public static String PopupComboBox_btn2;

	public static String PopupComboBox_C1;

	public static String PopupComboBox_menu;

	public static String Predicates_predicatesNotBeNullException1;

	public static String Predicates_predicatesNotBeNullException2;

	/**
	 * The always, never and prompt texts are stored as three independent strings. Nothing here
	 * ties them to stored preference values.
	 */
	public static String PreferenceConstants_always;

	public static String PreferenceConstants_never;

	public static String PreferenceConstants_prompt;

	public static String PreferenceDialog_no;

	public static String PreferenceDialog_rememberMyDecision;

	public static String PreferenceDialog_yes;

	/**
	 * Repeated apply, ok and cancel texts under two similar prefixes are distinct keys. One
	 * prefix's translation does not cover the other.
	 */
	public static String PreferencesDialog_apply;

	public static String PreferencesDialog_cancel;

	public static String PreferencesDialog_ok;

	public static String PreferencesDialog_preferences;

	public static String PreferenceUpdatingDialog_apply;

	public static String PreferenceUpdatingDialog_applyAndReload;

	public static String PreferenceUpdatingDialog_cancel;

	public static String PreferenceUpdatingDialog_contentCannotBeNullException;

	public static String PreferenceUpdatingDialog_discard;

	public static String PreferenceUpdatingDialog_msgCannotBeNullException;

	public static String PreferenceUpdatingDialog_mustSupplyOptionsException;

	public static String PreferenceUpdatingDialog_no;

	public static String PreferenceUpdatingDialog_ok;

	public static String PreferenceUpdatingDialog_optionAPrefUpdaterCannotBeNullException;

	public static String PreferenceUpdatingDialog_save;

	public static String PreferenceUpdatingDialog_yes;

	public static String ProblemUtils_error;

	public static String ProblemUtils_info;

	public static String ProblemUtils_warning;

	public static String ProductInformationLabel_tooltip;

	public static String ProgressDialog_cancel;

	public static String ProgressPanel_cancel;

	/**
	 * Limit-check texts may carry argument markers for the numbers involved. As loaded, they hold
	 * the markers, not numbers.
	 */
	public static String RandomStringUtils_requestedRandomStrLenLessThanException;

	public static String RecordingMethod_externalProxyServer;

	public static String RecordingMethod_packetCapture;

	public static String RedoAction_name;

	public static String RedoAction_tooltip;

	public static String ReferenceCountedResource_refCountAtZeroException;

	public static String ReferenceCountedResource_refCountedResourceBeenClosedException;

	public static String RegularExpressionComponent_errorEndRangeException;

	public static String RegularExpressionComponent_errorMatchingCloseException;

	public static String RegularExpressionComponent_errorStartRangeException;

	public static String RemoteFileSystemView_readOnlyImplementException;

	public static String RemoteFileSystemView_selectDir;

	public static String ReplaceAction_replace;

	public static String RestartAction_name;

	public static String RestartAction_tooltip;

	/**
	 * Title and message fields that belong together on one popup are still separate keys, and
	 * either can be missing without affecting the other.
	 */
	public static String ReturnFeatureImpl_IncompleteStepMessage;

	public static String ReturnFeatureImpl_IncompleteStepTitle;
	public static String ReturnFeatureImpl_InputRequiredTitle;

	public static String RESTApplicationFactory_invalidDomainConfiguration;

	public static String RESTApplicationFactorySPI_errorOccuredOpenProject;

	public static String RESTApplicationFactorySPI_noValidLicenseKeyAvailable;

	/**
	 * Six numbered texts for one check load independently. How they combine into a single message
	 * is outside this class.
	 */
	public static String ScrollableJMenu_indexGreaterThanException;

	public static String ScrollableJMenu_indexLessThanZeroException1;

	public static String ScrollableJMenu_indexLessThanZeroException2;

	public static String ScrollableJMenu_indexLessThanZeroException3;

	public static String ScrollableJMenu_indexLessThanZeroException4;

	public static String ScrollableJMenu_indexLessThanZeroException5;

	public static String ScrollableJMenu_indexLessThanZeroException6;

	public static String SearchHelper_illegalArgText;

	public static String SearchHelper_npeText;

	public static String ShowFinderPanelAction_searching;

	public static String ShowUITipsAction_name;

	public static String ShowUITipsAction_tooltip;

	/**
	 * Variants ending in _NoFilename are separate keys beside the numbered ones. Each must exist
	 * on its own to avoid the placeholder.
	 */
	public static String SimpleXMLConfig_cannotSaveFileException;

	public static String SimpleXMLConfig_errorCreatingXmlParserException1;

	public static String SimpleXMLConfig_errorCreatingXmlParserException2;

	public static String SimpleXMLConfig_errorCreatingXmlParserException3;

	public static String SimpleXMLConfig_errorOpeningXmlException_NoFilename;

	public static String SimpleXMLConfig_errorOpeningXmlException1;

	public static String SimpleXMLConfig_errorOpeningXmlException2;

	public static String SimpleXMLConfig_errorOpeningXmlException3;

	public static String SimpleXMLConfig_errorOpeningXmlException4;

	public static String SimpleXMLConfig_errorOpeningXmlException5;

	public static String SimpleXMLConfig_errorOpeningXmlException6;

	public static String SimpleXMLConfig_errorParseingXmlException_NoFilename;

	public static String SimpleXMLConfig_errorParseingXmlException1;

	public static String SimpleXMLConfig_errorParseingXmlException2;

	public static String SimpleXMLConfig_errorParseingXmlException3;

	public static String SimpleXMLConfig_errorSavingFileException;

	public static String SimpleXMLConfig_fineNotFoundException;

	public static String SimpleXMLConfig_noSpecifiedXmlException;

	public static String SimpleXMLConfig_notSpecifiedFilename;

	public static String SimpleXMLConfig_notSpecifiedURIException;

	/**
	 * SSH-related texts are only strings. Loading them opens no connection and needs no network.
	 */
	public static String SSHCommands_cmdMustNotBeNullException;

	public static String SSHProcessFactory_failCreateSSHProcessException;

	public static String SSHProcessFactory_invalidPortSpecifiedException;

	public static String SSHProcessFactory_notAppearToBeSSHDaemonRunningException;

	public static String SSHProcessFactory_problemGetHoldOfStreamsToSSHDaemonException;

	public static String SSHProcessFactory_unknownHostSpecifiedException;

	public static String StandardActionAppearance_addNewRow;

	public static String StandardActionAppearance_addRow;

	public static String StandardActionAppearance_deleteRow;

	public static String StandardActionAppearance_removeRow;

	public static String StartAction_name;

	public static String StartAction_tooltip;

	public static String StatusBarItem_msgSelected;

	/**
	 * Numbered halves of a sentence are loaded as two strings. Joining them, with or without a
	 * space, is done by the reader, not by NLS.
	 */
	public static String StreamUtils_bothStreamsMustBeException1;

	public static String StreamUtils_bothStreamsMustBeException2;

	public static String StreamUtils_bufferSizeMustGreaterException1;

	public static String StreamUtils_bufferSizeMustGreaterException2;

	public static String StringParser_copy;

	public static String StringParser_jsonPathQuery;

	public static String StringParser_regularExpre;

	public static String StringParser_xpath20Query;

	public static String StringParser_xpathQuery;

	public static String StringUtils_cannotStringUtilstruncatException;

	public static String StringUtils_errorInTransform;

	public static String StringUtils_failedToGetContents;

	public static String StringUtils_fileName;

	public static String StringUtils_path;

	public static String StringUtils_pluginId;

	public static String StringUtils_tokenCannotBeDoubleEscapedException1;

	public static String StringUtils_tokenCannotBeDoubleEscapedException2;

	public static String StringUtils_tokenCannotBeDoubleEscapedException3;

	public static String SubscribeQueue_processorNotBeNullException;

	public static String SwingInvokeLaterScheduler_cannotHaveNullRun;

	public static String SwingInvokeLaterScheduler_minIntervalTimeBeNegativeException;

	/**
	 * A name such as SwingSecondsTimer_0s is still a single key. The leading digit after the
	 * underscore is allowed in a Java identifier and is matched literally.
	 */
	public static String SwingSecondsTimer_0s;

	public static String SwingSecondsTimer_0sLabel;

	public static String Syntax_syntax;

	public static String TableColumnSelector_column;

	public static String TableRowTransferHandler_onlySupportListSelModelException;

	public static String TableWizardPanel_delete;

	public static String TableWizardPanel_edit;

	public static String TableWizardPanel_moveDown;

	public static String TableWizardPanel_moveUp;

	public static String TableWizardPanel_new;

	public static String TargetSleeper_targetDurationTimeMustBeException;

	/**
	 * Three numbered texts for the same condition are three lookups. A variant may translate one,
	 * two or all three.
	 */
	public static String TCPBufferedDataStream_streamClosedException1;

	public static String TCPBufferedDataStream_streamClosedException2;

	public static String TCPBufferedDataStream_streamClosedException3;

	public static String TCPPacketHandler_connectionResetByPeerException1;

	public static String TCPPacketHandler_connectionResetByPeerException2;

	public static String TCPPacketHandler_connectionResetByPeerException3;

	public static String TCPPacketHandler_connectionResetByPeerException4;

	public static String TCPPacketHandler_deviceConfigErrorException;

	public static String TCPPacketHandler_deviceConfigErrorExceptionSE;

	public static String TCPPacketHandler_unableInitialPacketCaptureException1;

	public static String TCPPacketHandler_unableInitialPacketCaptureException2;

	public static String TCPQueueProcessor_tcpQueueProcessor;

	public static String TCPServer_error;

	public static String TCPServer_noPortSpecified;

	public static String TCPServer_tcpServerAcceptor;

	public static String TCPSocketCache_replyTimeoutDispatcher;

	/**
	 * Diagnostic texts that report values, such as a resolved host or a port status, hold markers
	 * at most. The values come only when the reader formats the field.
	 */
	public static String TestConnectionDiagnosticTool_failed;

	public static String TestConnectionDiagnosticTool_hostnameCannotResolve;

	public static String TestConnectionDiagnosticTool_hostnameNotEmpty;

	public static String TestConnectionDiagnosticTool_hostnameResolvesTo;

	public static String TestConnectionDiagnosticTool_hostnameReallyWrongFormat;

	public static String TestConnectionDiagnosticTool_hostnameWrongFormat;

	public static String TestConnectionDiagnosticTool_hostPingStatus;

	public static String TestConnectionDiagnosticTool_PortNotInRange;

	public static String TestConnectionDiagnosticTool_PortOpenStatus;

	public static String TestConnectionDiagnosticTool_PortShouldBeNumber;

	public static String TestConnectionDiagnosticTool_success;

	public static String TestConnectionDiagnosticTool_TestConnectionDiagnostics;

	public static String TestConnectionDiagnosticTool_TestConnectionDiagnosticsToProxy;

	public static String ThirdPartyInfoMOD_product;

	public static String ThirdPartyInfoMOD_version;

	public static String TimeChooser_failParseTime;

	public static String TimeChooser_timeValidationFail;

	public static String TimeChooser_unparseableDateException;

	/**
	 * Every field is loaded whether or not any code reads it. An unread field costs one string and
	 * produces no warning from NLS.
	 */
	public static String TitledSeparator_hack;

	public static String ToolTipTableCellRenderer_generatorNotBeNullException;

	public static String Triple_tripleString;

	public static String TwoFieldValueEditor_addButton;

	public static String TwoFieldValueEditor_confirmTitle;

	public static String TwoFieldValueEditor_deleteButton;

	public static String TwoFieldValueEditor_editButton;

	public static String TxtFileFilter_txtFile;

	public static String UIFactory_configuration;

	public static String UsernamePasswordConnection_failCloseConnToException;

	public static String UsernamePasswordConnection_failLogonWithUnPwdException;

	public static String ValidDateFormatEditor_dateFormatInvalidHtml;

	public static String Waits_cannotAddCancelActionException;

	public static String Waits_foreverNotHaveEstFinishTimeException;

	public static String Waits_hour;

	public static String Waits_hours;

	public static String Waits_minute;

	public static String Waits_minutes;

	public static String Waits_second;

	public static String Waits_seconds;

	/**
	 * Wizard button texts and their _mnemonic fields are separate keys. A translation that changes
	 * a label's wording should usually be checked against its mnemonic field too, since NLS links
	 * them in no way.
	 */
	public static String Wizard_back;

	public static String Wizard_cancel;

	public static String Wizard_confirm;

	public static String Wizard_finish;

	public static String Wizard_finishWizard;

	public static String Wizard_next;

	public static String Wizard_nextWizard;

	public static String Wizard_ok;

	public static String Wizard_problem;

	public static String Wizard_processing;

	public static String Wizard_summary;

	public static String Wizard_next_mnemonic;

	public static String Wizard_back_mnemonic;

	public static String Wizard_finish_mnemonic;

	public static String Wizard_wizardCurrentlyProcessing;

	public static String Word_word;

	public static String WorkspacePreferences_unableSavePreferences;

	public static String WorkspacePreferences_unableSetStorageError;

	/**
	 * Each numbered error text is its own key. A missing one shows the placeholder only in the
	 * message that uses it.
	 */
	public static String XMLConfig_docAlreadyOpenedException1;

	public static String XMLConfig_docAlreadyOpenedException2;

	public static String XMLConfig_errorCreatingXmlParserException1;

	public static String XMLConfig_errorCreatingXmlParserException2;

	public static String XMLConfig_errorOpeningXmlFileException1;

	public static String XMLConfig_errorOpeningXmlFileException2;

	public static String XMLConfig_errorParsingXmlFileException1;

	public static String XMLConfig_errorParsingXmlFileException2;

	public static String XMLConfig_fineNotFoundException;

	public static String XMLConfig_noSpecifiedXmlException;

	public static String XMLConfig_notBeNullChildException;

	public static String XMLConfig_notSpecifiedFilenameException;

	/**
	 * Parser error texts load like all others. Loading does no parsing or validation of what the
	 * texts contain.
	 */
	public static String XPath2StringParser_noNamespaceException;

	public static String XPath2StringParser_noPrefixExistException;

	public static String XPathStringParser_cannotProcessBlankXpathException1;

	public static String XPathStringParser_cannotProcessBlankXpathException2;

	public static String XPathStringParser_catchIllegalArgumentException;

	public static String XPathStringParser_catchTransformerConfigurationException;

	public static String XPathStringParser_catchTransformerException;

	public static String XPathStringParser_catchTransformFactoryConfigurationError;

	public static String XPathStringParser_docBeginsError;

	public static String XPathStringParser_linkedException1;

	public static String XPathStringParser_linkedException2;

	public static String XPathStringParser_linkedException3;

	public static String XPathStringParser_UnspecifiedException1;

	public static String XPathStringParser_UnspecifiedException2;

	public static String XSLTTransformer_noDataToSaveException;

	public static String XSLTTransformer_noFileToSaveDataToException;

	public static String XSLTTransformer_noStylesheetDefinedException;

	public static String XSLTTransformer_noXmlDataDefinedException;

	/**
	 * A field added anywhere in the class needs a matching key in at least the base file, or it
	 * shows the placeholder. A key added to a bundle without a field here is ignored.
	 */
	public static String XSLTTransformer_nullFileToLoadException;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
		// Runs after NLS.initializeMessages has assigned the fields, so the decorator is handed
		// the class with its texts already in place. With the two calls swapped, the fields it was
		// handed would still be null. The JVM runs this block once, under the class-initialization
		// lock, so threads that reach the class at the same time wait and then see the assigned
		// values. An exception escaping either call makes initialization fail with
		// ExceptionInInitializerError, and every later use of GHMessages throws
		// NoClassDefFoundError.
		GHMessageIdDecorator.decorate(BUNDLE_MSGIDS, GHMessages.class);
	}

	/**
	 * Private and empty so no instance can be made. Every text is read through the static fields,
	 * and both initializer calls need only the Class object.
	 */
	private GHMessages() {}
}
