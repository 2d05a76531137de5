/*
 * Holds a launcher-style configuration file in memory as three ordered parts: application
 * arguments, plain JVM switches and -D properties. load splits the lines at the first -vmargs
 * line. Earlier lines are kept verbatim, and later ones go through addJvmArgument into the
 * property map or the switch set. write and save emit application arguments, then -vmargs, then
 * switches followed by properties, so a load followed by a save can reorder JVM lines.
 */
package com.talnoro.ini;

import com.talnoro.utils.StringUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniFile {
    /**
     * Tests a known switch pattern against the whole of one argument, so addSwitch can tell which
     * known patterns a new switch belongs to.
     */
    private final static class SwitchMatcherPredicate implements Predicate<Pattern> {
        private final String switchString;

        private SwitchMatcherPredicate(final String switchString) {
            this.switchString = switchString;
        }

        @Override
        public boolean apply(Pattern input) {
            return (input.matcher(switchString).matches());
        }
    }
    private static final String VMARGS_HEADING = "-vmargs";
    private static final Pattern vmPropertyPattern;
    private static final Set<Pattern> knownSwitches;
    static {
        // The key stops at the first '=' and the value takes the rest, so "-Dfoo=a=b" gives key
        // "foo" and value "a=b"; "-Dfoo" with no '=' is not a property.
        vmPropertyPattern = Pattern.compile("-D([^=]+)=(.*)");
        Set<Pattern> temp = new HashSet<Pattern>();
        // Exactly one character must follow the digits: "-Xmx1024m" matches, but "-Xmx1024mb" does
        // not and is then kept as an ordinary switch.
        temp.add(Pattern.compile("-Xmx[0-9]+."));
        temp.add(Pattern.compile("-XX:MaxPermSize=[0-9]+."));
        knownSwitches = Collections.unmodifiableSet(temp);
    }

    private final File file;
    private final List<String> applicationArgs = new ArrayList<String>();
    private final Set<String> switches = new LinkedHashSet<String>();
    private final Map<String, String> properties = new LinkedHashMap<String, String>();


    public IniFile(File iniFile) {
        this.file = iniFile;
        try {
            if (iniFile.exists()) {
                load();
            }
        } catch (IOException e) {
            // A read failure is only logged, leaving the object empty so it can still be edited
            // and saved.
            LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, e, null);
        }
    }

    /**
     * Adds an argument as the last appearing in the application args section (before {@value #VMARGS_HEADING})
     * 
     * @param line
     *            the argument
     */
    public void addApplicationArgument(String line) {
        applicationArgs.add(line);
    }

    /**
     * Adds a JVM argument. If this argument is a property setting (-Dkey=value) then a property will be added rather
     * than a switch. Any existing values will be overriden.
     * 
     * @param arg
     *            the argument in the form {@code -Dkey=value}.
     */
    public void addJvmArgument(String arg) {
        // "-Dfoo=bar" becomes property foo with value bar; "-Xmx512m" or "-ea" becomes a switch.
        Matcher m = vmPropertyPattern.matcher(arg);
        if (m.matches()) {
            setJvmProperty(m.group(1), m.group(2));
        } else {
            addSwitch(arg);
        }
    }

    private void addSwitch(String arg) {
        // If the new switch fits a known pattern, the first existing switch of that pattern is
        // dropped. Adding "-Xmx1024m" while "-Xmx256m" is present replaces it, and the new switch
        // goes to the end. The break limits this to one removal.
        for (Pattern p : Iterables.filter(knownSwitches, new SwitchMatcherPredicate(arg))) {
            if (removeMatchingSwitch(p)) {
                break;
            }
        }
        switches.add(arg);
    }

    private boolean removeMatchingSwitch(Pattern p) {
        // Removing through the iterator avoids ConcurrentModificationException; only the earliest
        // match in insertion order is removed.
        for (Iterator<String> switchIterator = switches.iterator(); switchIterator.hasNext();) {
            Matcher matcher = p.matcher(switchIterator.next());
            if (matcher.matches()) {
                switchIterator.remove();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Removes a JVM setting. If this line represents a property then it's setting will be removed, otherwise an exact
     * match on the JVM argument represented by the switch. To remove a JVM setting of the form -Dkey=value, the
     * literal argument text must be provided, for example {@code -Dsun.arch.data.model=64}.
     * 
     * @param line
     *            the switch as it appears in the config file
     */
    public void removeJvmArgument(String line) {
        // For a property only the key matters, so "-Dfoo=anything" removes foo whatever its value;
        // a switch must equal its stored text exactly.
        Matcher m = vmPropertyPattern.matcher(line);
        if (m.matches()) {
            setJvmProperty(m.group(1), null);
        } else {
            switches.remove(line);
        }
    }

    /**
     * 
     * @return the immutable list of arguments before {@value #VMARGS_HEADING}.
     */
    public List<String> getApplicationArgs() {
        return Collections.unmodifiableList(applicationArgs);
    }

    /**
     * 
     * @return the immutable map of jvm properties for the JVM settings (-Dkey=value)
     */
    public Map<String, String> getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    /**
     * 
     * @return the set of JVM settings that are not properties (e.g. not -Dkey=value)
     */
    public Set<String> getSwitches() {
        return Collections.unmodifiableSet(switches);
    }

    /**
     * Retrieves all JVM arguments as they are ordered. This does not include the {@value #VMARGS_HEADING} argument.
     * 
     * @return the list of JVM arguments.
     */
    public List<String> getJvmArguments() {
        // All switches come before all properties, whatever their order in the file: "-Dx=1"
        // followed by "-Xmx1g" is returned as "-Xmx1g", "-Dx=1".
        List<String> lines = new ArrayList<String>();
        for (String line : switches) {
            lines.add(line);
        }
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            lines.add(formatProperty(entry.getKey(), entry.getValue()));
        }
        return (lines);
    }

    /** 
     * Load the ini file.
     */
    public final void load() throws FileNotFoundException, IOException {
        applicationArgs.clear();
        switches.clear();
        properties.clear();

        List<String> lines = new ArrayList<String>();
        if (file.exists())
            lines.addAll(StringUtils.getLines(file));

        split(lines);
    }

    /**
     * Save the ini file.
     * @throws IOException If the file could not be saved.
     */
    public void save() throws IOException {
        // FileWriter replaces any existing contents; closing the PrintWriter in finally also
        // closes the writers beneath it.
        FileWriter fw = new FileWriter(file);
        BufferedWriter bw = new BufferedWriter(fw);
        PrintWriter pw = new PrintWriter(bw);
        try {
            write(pw);
            if (pw.checkError()) {
                throw new IOException("Could not write " + file);
            }
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
    
    
    /**
     * Sets a VM property. If the key is already set, the previous value is overwritten. If you want to remove a VM
     * property set the value to null.
     * 
     * @param key
     *            the property key (without the -D)
     * @param value
     *            the property value (without the equals sign)
     */
    public void setJvmProperty(String key, String value) {
        if (value != null) {
            properties.put(key, value);
        } else {
            properties.remove(key);
        }
    }

    @Override
    public String toString() {
        // Renders the file contents as they would be written by save().
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        try {
            write(pw);
        } finally {
            // Closing flushes the PrintWriter, so the StringWriter holds the full text before it
            // is read.
            pw.close();
        }
        return stringWriter.toString();
    }
    
    public void write(PrintWriter writer) {
        writeApplicationArgs(writer);
        writeVmArgs(writer);
    }

    /**
     * Writes the application argument section of the config file.
     * 
     * @param writer
     *            the output stream.
     */
    public void writeApplicationArgs(PrintWriter writer) {
        for (String line : applicationArgs) {
            writer.println(line);
        }
    }

    /**
     * Writes the JVM Arguments section of the config file after the -vmargs argument
     * 
     * @param writer
     *            the output stream.
     */
    public void writeVmArgs(PrintWriter writer) {
        List<String> jvmArguments = getJvmArguments();
        // The heading is written only when there are JVM arguments, so a file whose -vmargs line
        // had nothing after it loses that line on save.
        if (!jvmArguments.isEmpty()) {
            writer.println(VMARGS_HEADING);
        }
        for (String arg : jvmArguments) {
            writer.println(arg);
        }
    }

    private String formatProperty(String key, String value) {
        return String.format("-D%s=%s", key, value);
    }

    private void split(List<String> lines) {
        // Only a line equal to -vmargs as given by getLines counts, and only its first occurrence
        // splits; a later -vmargs line becomes a switch. Example: "-data", "ws", "-vmargs",
        // "-Xmx1g" gives application args "-data", "ws" and the switch "-Xmx1g".
        int index = lines.indexOf(VMARGS_HEADING);
        if (index != -1) {
            if (index > 0) {
                applicationArgs.addAll(lines.subList(0, index));
            }

            for (String line : lines.subList(index + 1, lines.size())) {
                addJvmArgument(line);
            }
        } else {
            applicationArgs.addAll(lines);
        }
    }

}
