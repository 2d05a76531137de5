/*
 * Splits a raw argument array into flags, named options with values, and trailing plain arguments,
 * all decided once in the constructor. Switches are entries that begin with '-'. The allowed flag
 * and option names, and whether the next entry is itself a switch, decide whether a switch is a
 * flag or an option. Results are read through hasFlag, getOption and getArguments, and merge can
 * copy entries from another parsed instance.
 */
package com.talnoro.utils;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandLineArguments
{
	/**
	 * Read-only views of the names given to the constructor, or empty lists when none were given.
	 */
	private final Collection<String> m_allowedFlagsByName;
	private final Collection<String> m_allowedOptionsByName;
	
	
	private final Set<String> m_flags = new HashSet<String>();
	private final Map<String, String> m_options = new HashMap<String, String>();
	/**
	 * Entries left after flags and options, in their original order; set by X_parseArguments.
	 */
	private String[] m_arguments;
	private final String[] m_commandLineArguments;


	/**
	 * Pathname separator used in command-line to allow multiple values in one override.
	 */
	private static final String CMD_LINE_PATH_SEPARATOR =	";";

	/**
	 * Parse raw command-line-args into finer-grained abstraction.
	 * List is normalised so that options are separated by known flags.
	 * 
	 * @param args raw list of command-line-args.
	 * @param allowedFlags may be null, meaning no flags are known.
	 * @param allowedOptions may be null, meaning no options are known.
	 */
	public CommandLineArguments(final String [] args, final Collection<String> allowedFlags, final Collection<String> allowedOptions)
	{
		if (allowedFlags == null)
		{
			this.m_allowedFlagsByName = Collections.emptyList();
		}
		else
		{
			this.m_allowedFlagsByName = Collections.unmodifiableCollection(allowedFlags);
		}
		
		if (allowedOptions == null)
		{
			this.m_allowedOptionsByName = Collections.emptyList();
		}
		else
		{
			this.m_allowedOptionsByName = Collections.unmodifiableCollection(allowedOptions);
		}
		// Keeps the caller's array itself for getCommandLineArguments.
		this.m_commandLineArguments = args ;
		X_parseArguments(args);
	}
	
	

	/**
	 * Merge the supplied command line arguments with this objects.
	 * The other command line arguments will only be added to this object if they don't already exist.
	 * 
	 * @param mergeFrom
	 * @param ignore
	 */
	public void merge(final CommandLineArguments mergeFrom, final Set<String> ignore) {
		// Copies only options that this instance allows, that are not in ignore and that it does
		// not already hold, so values parsed here always win.
		for (final Map.Entry<String, String> entry : mergeFrom.m_options.entrySet()) {
			if (!ignore.contains(entry.getKey()) && this.m_allowedOptionsByName.contains(entry.getKey()) && !this.m_options.containsKey(entry.getKey())) {
				//Only put non-existent additional items into the current arguments
				this.m_options.put(entry.getKey(), entry.getValue()) ;
			}
		}
		// A flag carries no value to conflict, so any allowed flag not in ignore is added, and
		// duplicates collapse in the set.
		for (final String s : mergeFrom.m_flags) {
			if (!ignore.contains(s) && this.m_allowedFlagsByName.contains(s)) {
				this.m_flags.add(s) ;
			}
		}
	}

	/**
	 * Parse raw command-line-args into finer-grained abstraction.
	 * List is normalised so that options are separated by known flags.
	 * 
	 * @param argv raw list of command-line-args
	 */
	@Deprecated
	public CommandLineArguments(final String[] argv)
	{
		// With no allowed names, every switch followed by a non-switch becomes an option and is
		// reported as unrecognized; any other switch becomes a flag.
		this(argv, null, null);
	}

	/**
	 * Accessor to lookup the command-line arguments by index.
	 * These are the arguments left after the options/flags have been removed.
	 * 
	 * @return The remaining arguments, i.e. the arguments that weren't consumed by the flags and options.
	 */
	public String [] getArguments()
	{
		return this.m_arguments;
	}

	/**
	 * Does the supplied flag exist within the available arguments.
	 * 
	 * @param name
	 * @return true if exists
	 */
	public boolean hasFlag(final String name)
	{
		return this.m_flags.contains(name);
	}

	/**
	 * Accesses the value associated with the given named command line option.
	 * @param name the name of the command line option
	 * @param defaultValue the value the method will return if the option has not been set
	 * @return the option's value, or {@code defaultValue} if the option was never set
	 */
	public String getOption(final String name, final String defaultValue)
	{
		final String result = this.m_options.get(name);
		if (result == null)
		{
			return defaultValue;
		}
		return result;
	}
	
	/**
	 * Accesses the command line arguments.
	 * @return the array of command line arguments as supplied to the constructor.
	 */
	public String[] getCommandLineArguments()
	{
		return this.m_commandLineArguments;
	}


	/**
	 * Accesses the value associated with the given named command line option.
	 * @param name the name of the command line option
	 * @return the option's value, or {@code null} if the option was never set
	 * 
	 */
	public String getOption(final String name)
	{
		return getOption(name, null);
	}

	private void X_parseArguments(final String[] args) throws IllegalArgumentException
	{
		this.m_flags.clear();
		this.m_options.clear();
		final List<String> argumentsList = new ArrayList<String>();
		boolean argumentsStarted = false;
		for (int i = 0; i < args.length; i++)
		{
			String argument = args[i];
			if (argument != null && isSwitch(argument))
			{
				// The leading dash is dropped, so names are stored and looked up without it.
				argument = argument.substring(1);
				// All switches must come before the first plain argument; a switch after one is
				// rejected.
				if (argumentsStarted)
				{
					throw new IllegalArgumentException("option [" + argument + "] found after the list of arguments has already started: " + Joiner.on(' ').join(args)); 
				}
				// An allowed flag name always stays a flag. Otherwise the switch is an option if
				// its name is an allowed option or the next entry is a value. Example: with flag v
				// and option out, "-v -out a.txt file" sets flag v, sets option out to a.txt and
				// leaves arguments [file].
				if (!this.m_allowedFlagsByName.contains(argument) && (this.m_allowedOptionsByName.contains(argument) || isValue(args, i + 1)))
				{
					if (!this.m_allowedOptionsByName.contains(argument))
					{
						System.out.println("Unrecognized option: -" + argument);
					}
					try
					{
						// addOption returns the index of the last entry it consumed, so the loop
						// resumes after the option's value.
						i = addOption(argument, args, i);
					}
					catch (final ArrayIndexOutOfBoundsException e)
					{
						// An allowed option in last position has no value to read, and the index
						// error is reported as a missing value.
						throw new IllegalArgumentException("option [" + argument + "] needs a value: " + Joiner.on(' ').join(args));
					}
				}
				else
				{
					this.m_flags.add(argument);
				}
			}
			else
			{
				argumentsStarted = true;
				// Null entries are not switches, so they land here as plain arguments.
				argumentsList.add(argument);
			}
		}
		this.m_arguments = argumentsList.toArray(new String[argumentsList.size()]);
	}

	private boolean isValue(final String[] args, final int i)
	{
		if (i < args.length && !isSwitch(args[i]))
		{
			return true;
		}
		return false;
	}

	private boolean isSwitch(final String argument)
	{
		if (argument != null && argument.startsWith("-"))
		{
			return true;
		}
		return false;
	}

	private int addOption(final String argument, final String[] args, int i)
	{
		++i;
		String value = args[i];
		// Joins values separated by standalone ";" entries, so "-path a ; b" stores a;b. The bound
		// requires an entry after the separator, so a trailing ";" is not consumed and becomes a
		// plain argument.
		while (i + 2 <= args.length - 1 && CommandLineArguments.CMD_LINE_PATH_SEPARATOR.equals(args[i + 1]))
		{
			++i; // path-separator
			++i; // next "dir"
			value += CommandLineArguments.CMD_LINE_PATH_SEPARATOR + args[i];
		}
		this.m_options.put(argument, value);
		return i;
	}
}
