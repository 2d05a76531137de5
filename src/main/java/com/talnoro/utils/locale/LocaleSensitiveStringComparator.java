package com.talnoro.utils.locale;

import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.preferences.WorkspacePreferencesEvent;
import com.talnoro.preferences.WorkspacePreferencesListener;
import com.ibm.icu.text.Collator;

import java.util.Comparator;
import java.util.Locale;

/**
 * A {@link Comparator} which delegates string comparisons to a {@link Collator} based on the default {@link Locale} of the system
 *
 * @param <T> the type of the compared objects
 */
public class LocaleSensitiveStringComparator<T> implements Comparator<T>{

	private static final Comparator<String> STRING_INSTANCE = new LocaleSensitiveStringComparator<String>(null);

	private static final Collator STRING_DELEGATE = Collator.getInstance(Locale.getDefault());

	private final Comparator<? super T> objectDelegate;
	
	private static final WorkspacePreferencesListener PREFS_LISTENER;
	
	static{
		setStrengthToUserPref();
		PREFS_LISTENER = new WorkspacePreferencesListener() {
			
			@Override
			public void preferencesChanged(WorkspacePreferencesEvent event) {
				if(CollatorStrength.COLLATOR_STRENGTH_PREFERENCE.equals(event.getPreferenceName())){
					setStrengthToUserPref();
				}
			}
		};
		
		WorkspacePreferences.getInstance().addWorkspacePreferencesListener(PREFS_LISTENER);
	}
	private LocaleSensitiveStringComparator(Comparator<? super T> objectComparator) {
		this.objectDelegate = objectComparator;
	}

	/**
	 * Returns a {@link Comparator} instance that can sort any {@link String} instances.
	 * @return a {@link Comparator} instance that can sort any {@link String} instances.
	 */
	public static Comparator<String> get() {
		return STRING_INSTANCE;
	}
	
	/**
	 * Returns a new {@link Comparator} instance based on the provided delegate comparator. This provided {@link Comparator} will be used to compare elements that are not {@link String}
	 * objects only
	 * @param objectComparator the delegate {@link Comparator} 
	 * @return a new delegating {@link Comparator}
	 */
	public static <T> Comparator<T> get(Comparator<? super T> objectComparator) {
		if(objectComparator == null){
			throw new NullPointerException();
		}
		return new LocaleSensitiveStringComparator<T>(objectComparator);
	}
	
	/**
	 * Compares two strings using a {@link Collator} instance based on the default {@link Locale} 
	 */
	public static int compare(String o1, String o2){
		return get().compare(o1, o2);
	}
	
	/**
	 * {@inheritDoc}
	 * <br/><br/>
	 * The comparison uses a {@link Collator} instance based on the default {@link Locale} 
	 */
	@Override
	public int compare(T o1, T o2) {
		int result ;
		if (o1 instanceof String && o2 instanceof String ){
			synchronized (STRING_DELEGATE) {
				result = STRING_DELEGATE.compare(o1, o2);				
			}
		} else {
			result = this.objectDelegate.compare(o1, o2);
		}
		return result;
	}
	
	private static void setStrengthToUserPref(){
		int strength = CollatorStrength.getUserPreference().getStrengthAsInt();
		synchronized (STRING_DELEGATE) {
			STRING_DELEGATE.setStrength(strength);
		}
	}

}
