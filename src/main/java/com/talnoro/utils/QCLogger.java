package com.talnoro.utils;

import com.ibm.icu.text.SimpleDateFormat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A utility class that provides access to a logging instance
 * for the QC plug-in.
 * <br>
 * <br>All of the logging related logic is centralised within this
 * class so that alternate logging mechanisms could be introduced seamlessly.
 */
public class QCLogger {
    /**File pattern for log file.
     * For more information about log pattern's see FileHandler javadocs.
     */
    private static final String LOG_FILE_PATH="%t/GHRunAgentRITOutput%u.log"; //$NON-NLS-1$
    
    private static Logger s_logger=null;
    
    /**This will mean a logger can be used. Therefore use of
     * {@link #isLogging()},
     * {@link #log(Level, String)} and
     * {@link #log(Level, String, Throwable)} will be appropriate.
     * @param level the level of logging appropriate for the requested
     * logging
     */
    public static void setLoggingLevel(final Level level) {
        if(s_logger==null) {
            X_initLogger(level==null ? Level.OFF : level);
        }else {
            s_logger.setLevel(level==null?Level.OFF : level);
        }
    }
    
    public static void log(final Level level, final String msg) {
        if(s_logger!=null) {
            s_logger.log(level, msg);
        }
    }
    
    public static void log(final Level level, final String msg, final Throwable thrown) {
        if(s_logger!=null) {
            s_logger.log(level, msg, thrown);
        }
    }
    
    public static boolean isLogging() {
        if(s_logger!=null){
            return true;
        }
        return false;
    }
    
    private static void X_initLogger(final Level level) {
        s_logger = Logger.getLogger("QC.exec.log"); //$NON-NLS-1$
        addLoggerHandler(s_logger, LOG_FILE_PATH);
        s_logger.setLevel(level);
    }
    
    
    /**This will add an appending file handler instance to the specified logger.
     * Each log file is limited to 5MB and up to 10 files are used in rotation.
     * <br>Multiple logs from this process and the associated logging via the file handler
     * from other processes will act to rotate the files under our feet.
     * @param logger the logger to which a handler will be added
     * @param pattern a log file path pattern as defined for the FileHandler
     * constructor.
     */
    private static void addLoggerHandler(final Logger logger, final String pattern) {
        FileHandler fh = null;
        try {
            fh = new FileHandler(pattern, 5000000, 10, true);
        }catch(Throwable t) {
            t.printStackTrace();
        }
        if(fh!=null) {
            fh.setLevel(Level.ALL);
            fh.setFormatter(new QCLoggerFormatter());
            logger.addHandler(fh);
        }
    }
    
    private static class QCLoggerFormatter extends Formatter {
        private static final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); //$NON-NLS-1$
        
        /* (non-Javadoc)
         * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
         */
        @Override
        public String format(final LogRecord record) {
            String msg=String.format("%s(%s)(%d): %s\n",  //$NON-NLS-1$
                    dateFormat.format(record.getMillis()),
                    record.getLevel().getName(),record.getThreadID(),
                    record.getMessage());
            if(record.getThrown()==null) {
                return msg;
            }
            StringWriter sw = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(sw));
            msg+=sw.toString();
            return msg;
        }
    }
    

}
