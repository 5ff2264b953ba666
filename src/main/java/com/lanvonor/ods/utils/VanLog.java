/*
 * Writes log lines through log4j into an hourly file inside a folder chosen by configure,
 * prefixing each line with the calling class's simple name and method. configure must run first:
 * it stores the folder and settings in the one static configurator that every later call shares.
 * Each log call then rebuilds the file name from the current hour and reconfigures log4j only when
 * that name has changed.
 */
package com.lanvonor.ods.utils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VanLog {


    /**
     * A size cap of 10 MiB, handed to the configurator as its maximum file size, alongside a
     * backup count of 3.
     */
    public static final int LOG_FILE_MAX_BYTES = 10*1024*1024;
    public static final int LOG_FILE_BACKUP_COUNT = 3;
    public static final String LOG_FILE_PATTERN = "%d %c/%p: %m%n";
    public static final String LOG_FILE_DATE_FORMAT = "yyyyMMdd-HH";

    private static  final LogFolderConfigurator configurator = new LogFolderConfigurator();

    private static  void applyLogFileName() {

        final String fileName = buildLogFileName();

        // The name changes only when the hour changes, so most log calls skip the configure step.
        if ( !configurator.getFileName().equals(fileName) ) {
            configurator.setFileName(fileName);
            configurator.configure();
        }
    }

    private static  String buildLogFileName() {

        final DateFormat dateFormat = new SimpleDateFormat(LOG_FILE_DATE_FORMAT);
        final Date date = new Date();
        // Gives one file per hour, named from the current year, month, day and hour plus ".txt".
        // The folder must already have been set by configure.
        final String fileName = dateFormat.format(date) + ".txt";

        return configurator.getFolderPath() + "/" + fileName;
    }

    private static Logger getLogger(String p)   {
        applyLogFileName();
        return Logger.getLogger(p);
    }

    public static void configure(String dirPath, Level rootLevel, boolean isAppendFile, boolean isAppendLogCat) {

        final LogFolderConfigurator logConfigurator = configurator;

        logConfigurator.setFolderPath(dirPath);
        logConfigurator.setFileName(buildLogFileName());
        logConfigurator.setRootLevel(rootLevel);
        logConfigurator.setUseLogCatAppender(isAppendLogCat);
        logConfigurator.setUseFileAppender(isAppendFile);
        logConfigurator.setFilePattern(LOG_FILE_PATTERN);
        logConfigurator.setMaxBackupSize(LOG_FILE_BACKUP_COUNT);
        logConfigurator.setMaxFileSize(LOG_FILE_MAX_BYTES);

        logConfigurator.configure();
    }

    public static void log(final String level, final String msg) {
        // Index 1 of a fresh stack trace is the method that called log; its class and method names
        // form the prefix.
        final StackTraceElement ste = new Throwable().getStackTrace()[1];
        final String sourceName = ste.getClassName();
        final String methodName = ste.getMethodName();
        final String []snameAttrs = sourceName.split("\\.");
        // For class a.b.Foo, method bar and msg "hi", this builds "[Foo.bar]hi".
        final String logMessage = "[" + snameAttrs[snameAttrs.length - 1]  + "." + methodName + "]" + msg;

        // "v" and "i" both log at info level. Any other level string writes nothing, and a null
        // level throws NullPointerException.
        if(level.equals("v")){ getLogger("VAN_LOG").info( logMessage ); }
        if(level.equals("e")){ getLogger("VAN_LOG").error( logMessage ); }
        if(level.equals("w")){ getLogger("VAN_LOG").warn( logMessage ); }
        if(level.equals("i")){ getLogger("VAN_LOG").info( logMessage ); }
        if(level.equals("d")){ getLogger("VAN_LOG").debug( logMessage ); }
    }

    private static class LogFolderConfigurator extends LogConfigurator {

        public String folderPath;

        public String getFolderPath() {
            return folderPath;
        }

        public void setFolderPath(String logFolderPath) {
            this.folderPath = logFolderPath;
        }
    }
}
