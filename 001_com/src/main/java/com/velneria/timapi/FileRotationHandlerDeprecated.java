package com.velneria.timapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Older variant of {@link FileRotationHandler} for platforms without java.nio.file: one log file
 * per day, named prefix + yyyyMMdd + ".log", configured through the same LogManager properties. Files beyond the retained count are moved, oldest
 * first, into ZIP archives of at most fileCountPerArchive entries; archives beyond the retained
 * count are removed. Files are ordered by modification time instead of creation time, and retention
 * runs on the logging thread.
 */
public class FileRotationHandlerDeprecated extends Handler {

    private final File logDirectory;

    private final String logFilePrefix;

    private FileHandler logFile = null;

    private TimeDate logDate = null;

    private int retainFileCount = 7;

    private int fileCountPerArchive = 30;

    private int retainArchiveCount = 3;

    private String newFileHeader = null;

    private boolean doPrintHeader = false;

    /**
     * Reads level, prefix, retainFileCount, formatter and directory from the same LogManager
     * properties as {@link FileRotationHandler}. An explicit directory, prefix or formatter takes
     * precedence.
     *
     * @param logDir        log directory, or null
     * @param logFilePrefix file name prefix, or null
     * @param formatter     record formatter, or null
     * @throws IOException if the log directory can not be created
     * @throws ClassNotFoundException if the configured formatter can not be instantiated
     */
    public FileRotationHandlerDeprecated(String logDir, String logFilePrefix, Formatter formatter) throws IOException, ClassNotFoundException {
        final String key = "com.velneria.timapi.FileRotationHandler";
        final LogManager logManager = LogManager.getLogManager();
        String logMgrValue;

        if ((logMgrValue = logManager.getProperty(key + ".level")) == null) {
            setLevel(Level.ALL);
        } else {
            setLevel(Level.parse(logMgrValue));
        }

        if (logFilePrefix != null) {
            this.logFilePrefix = logFilePrefix;
        } else if ((logMgrValue = logManager.getProperty(key + ".prefix")) != null) {
            this.logFilePrefix = logMgrValue;
        } else {
            this.logFilePrefix = "TimApi-";
        }

        if ((logMgrValue = logManager.getProperty(key + ".retainFileCount")) != null) {
            this.retainFileCount = Math.max(Integer.parseInt(logMgrValue), 1);
        }

        if (formatter != null) {
            setFormatter(formatter);
        } else if ((logMgrValue = logManager.getProperty(key + ".formatter")) == null) {
            setFormatter(new SimpleLineLogFormatter());
        } else {
            try {
                setFormatter((Formatter) Class.forName(logMgrValue).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
                throw new ClassNotFoundException("Can not instantiate class " + logMgrValue);
            }
        }

        if (logDir == null) {
            logDir = logManager.getProperty(key + ".directory");
        }
        if (logDir == null) {
            logDir = System.getProperty("user.dir");
        }
        this.logDirectory = new File(logDir);
        if (!logDirectory.isDirectory() && !logDirectory.mkdirs()) {
            throw new IOException("Can not create directory '" + logDirectory + "'");
        }
    }

    /**
     * @param retainFileCount number of log files kept unarchived, at least 1
     */
    public synchronized void setRetainFileCount(int retainFileCount) {
        if (retainFileCount < 1) {
            throw new IllegalArgumentException("count is less than 1");
        }
        this.retainFileCount = retainFileCount;
    }

    /**
     * @param fileCountPerArchive log files per archive; 0 deletes old log files instead
     */
    public synchronized void setFileCountPerArchive(int fileCountPerArchive) {
        if (fileCountPerArchive < 0) {
            throw new IllegalArgumentException();
        }
        this.fileCountPerArchive = fileCountPerArchive;
    }

    /**
     * @param retainArchiveCount number of archives kept; 0 deletes old log files instead
     */
    public synchronized void setRetainArchiveCount(int retainArchiveCount) {
        if (retainArchiveCount < 0) {
            throw new IllegalArgumentException();
        }
        this.retainArchiveCount = retainArchiveCount;
    }

    /**
     * @param newFileHeader logged first into each file opened after a date change
     */
    public synchronized void setNewFileHeader(String newFileHeader) {
        this.newFileHeader = newFileHeader;
    }

    /**
     * Opens the file of the day for each record. Retention runs when the first record of this
     * handler or of a new day is written.
     */
    @Override
    public synchronized void publish(LogRecord record) {
        TimeDate now = new TimeDate();
        boolean newDay = logDate == null || now.getYear() != logDate.getYear() || now.getMonth() != logDate.getMonth()
                || now.getDay() != logDate.getDay();
        if (newDay && logDate != null) {
            doPrintHeader = true;
        }
        logDate = now;
        try {
            openLogFile();
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
            closeLogFile();
            return;
        }
        logFile.publish(record);
        closeLogFile();
        if (newDay) {
            try {
                retainLogFiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void flush() {
        if (logFile != null) {
            logFile.flush();
        }
    }

    @Override
    public synchronized void close() {
        closeLogFile();
    }

    private void openLogFile() throws IOException {
        File thisLogFile = new File(logDirectory, logFilePrefix + logDate.format("yyyyMMdd") + ".log");
        logFile = new FileHandler(thisLogFile.getAbsolutePath(), true);
        logFile.setEncoding(getEncoding());
        logFile.setErrorManager(getErrorManager());
        logFile.setFilter(getFilter());
        logFile.setFormatter(getFormatter());
        logFile.setLevel(getLevel());
        if (doPrintHeader) {
            doPrintHeader = false;
            logFile.publish(new LogRecord(Level.INFO, newFileHeader));
        }
    }

    private void closeLogFile() {
        if (logFile == null) {
            return;
        }
        logFile.flush();
        logFile.close();
        logFile = null;
    }

    private File[] listFiles(final String suffix) {
        File[] files = logDirectory.listFiles((dir, name) -> name.startsWith(logFilePrefix) && name.endsWith(suffix));
        if (files == null) {
            return new File[0];
        }
        // oldest first
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return files;
    }

    private void retainLogFiles() throws IOException {
        File[] logFiles = listFiles(".log");
        for (int i = 0; i < logFiles.length - retainFileCount; ++i) {
            if (fileCountPerArchive > 0 && retainArchiveCount > 0) {
                archiveLogFile(logFiles[i]);
            }
            logFiles[i].delete();
        }
        File[] archives = listFiles(".zip");
        int keep = (fileCountPerArchive > 0) ? retainArchiveCount : 0;
        for (int i = 0; i < archives.length - keep; ++i) {
            archives[i].delete();
        }
    }

    /**
     * Adds the log file to the newest archive if it has room, otherwise to a new archive named
     * prefix + yyyyMMdd + "_" + number + ".zip".
     */
    private void archiveLogFile(File logFile) throws IOException {
        File[] archives = listFiles(".zip");
        File youngest = archives.length > 0 ? archives[archives.length - 1] : null;
        File target = null;
        if (youngest != null) {
            try (ZipFile zip = new ZipFile(youngest)) {
                if (zip.size() < fileCountPerArchive) {
                    target = youngest;
                }
            }
        }
        if (target == null) {
            int number = 1;
            do {
                target = new File(logDirectory, logFilePrefix + logDate.format("yyyyMMdd") + "_" + number + ".zip");
                number++;
            } while (target.exists());
        }
        File temporary = new File(logDirectory, "_timapi__log.zip.temporary");
        byte[] buffer = new byte[16 * 1024];
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(temporary))) {
            zipOut.setLevel(9);
            if (target.exists()) {
                try (ZipFile zip = new ZipFile(target)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        zipOut.putNextEntry(new ZipEntry(entry.getName()));
                        try (InputStream in = zip.getInputStream(entry)) {
                            copy(in, zipOut, buffer);
                        }
                        zipOut.closeEntry();
                    }
                }
            }
            ZipEntry newEntry = new ZipEntry(logFile.getName());
            newEntry.setTime(logFile.lastModified());
            zipOut.putNextEntry(newEntry);
            try (InputStream in = new FileInputStream(logFile)) {
                copy(in, zipOut, buffer);
            }
            zipOut.closeEntry();
        }
        target.delete();
        if (!temporary.renameTo(target)) {
            temporary.delete();
            throw new IOException("Failed renaming log file");
        }
    }

    private static void copy(InputStream in, ZipOutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
