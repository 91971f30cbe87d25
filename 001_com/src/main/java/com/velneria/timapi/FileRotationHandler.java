/*
 * Writes log records to one file per calendar day in a directory, named prefix + yyyyMMdd + .log,
 * and rolls older files into zip archives. When no file is open, publish opens the day's file
 * through a java.util.logging FileHandler in append mode, copying this handler's encoding, error
 * manager, filter, formatter and level onto it, then writes the record and closes the file again.
 * After each open, retainLogFiles keeps the newest retainFileCount log files and passes each older
 * one to archiveLogFile before deleting it. archiveLogFile adds a log file to the youngest zip
 * archive while that archive holds fewer than fileCountPerArchive entries, otherwise starts a new
 * archive, and then trims the archives to retainArchiveCount. The public methods synchronize on
 * the handler, and the protected helpers run under that lock when publish calls them.
 */
package com.velneria.timapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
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
 * Extends Handler rather than FileHandler so that the target file can change from day to day. This
 * handler's own level, filter, formatter, encoding and error manager act as templates for each
 * FileHandler it creates.
 */
public class FileRotationHandler extends Handler {

    private File logDirectory = null;

    /**
     * Shared start of every log and archive name. The retention filters match on it, so any file
     * in the directory with this prefix and a .log or .zip ending counts toward the limits.
     */
    private String logFilePrefix;

    /**
     * Delegate for the day's file while a record is being written, and null otherwise;
     * closeLogFile restores null.
     */
    private FileHandler logFile = null;

    /**
     * Day of the most recent record. It names both the log file and any new archive, so a log file
     * archived on a later day goes into an archive named after that later day.
     */
    private TimeDate logDate = null;

    /**
     * Number of newest .log files left unarchived. The constructor and the setter keep it at 1 or
     * more.
     */
    private int retainFileCount = 7;

    /**
     * Maximum entries in one zip archive before a new archive is started; 0 turns archiving off.
     */
    private int fileCountPerArchive = 30;

    /**
     * Maximum number of zip archives kept; 0 also turns archiving off.
     */
    private int retainArchiveCount = 3;

    public FileRotationHandler() throws IOException, ClassNotFoundException {
        this(null, null, null);
    }

    /**
     * Each setting is read from a LogManager property named after this class's full name plus
     * .level, .prefix, .retainFileCount, .formatter or .directory. A non-null prefix or directory
     * argument takes priority over its property. fileCountPerArchive and retainArchiveCount have
     * no property and keep 30 and 3 until their setters are called.
     */
    public FileRotationHandler(final String directory, 
                               final String logFilePrefix, 
                               final Formatter formatter) throws IOException, ClassNotFoundException {
        super();
        LogManager manager = LogManager.getLogManager();
        // A missing level means Level.ALL. An unknown level name makes Level.parse throw
        // IllegalArgumentException.
        String level = manager.getProperty(FileRotationHandler.class.getName() + ".level");
        if (level == null) {
            setLevel(Level.ALL);
        } else {
            setLevel(Level.parse(level));
        }
        // The prefix falls back from the argument to the property and then to TimApi-.
        String prefix = logFilePrefix;
        if (prefix == null) {
            prefix = manager.getProperty(FileRotationHandler.class.getName() + ".prefix");
        }
        if (prefix == null) {
            prefix = "TimApi-";
        }
        this.logFilePrefix = prefix;
        // A non-numeric value makes Integer.parseInt throw NumberFormatException. Values below 1
        // are raised to 1, so 0 or -5 becomes 1.
        String retainFileCount = manager.getProperty(FileRotationHandler.class.getName() + ".retainFileCount");
        if (retainFileCount == null) {
            this.retainFileCount = 7;
        } else {
            this.retainFileCount = Math.max(Integer.parseInt(retainFileCount), 1);
        }
        // Without the property, SimpleLineLogFormatter is used. A configured class needs an
        // accessible no-argument constructor; any failure to load or create it is printed and
        // rethrown as ClassNotFoundException.
        String formatterClass = manager.getProperty(FileRotationHandler.class.getName() + ".formatter");
        if (formatterClass == null) {
            setFormatter(new SimpleLineLogFormatter());
        } else {
            try {
                setFormatter((Formatter)Class.forName(formatterClass).newInstance());
            } catch (Exception e) {
                e.printStackTrace();
                throw new ClassNotFoundException("Can not instanciate class " + formatterClass);
            }
        }
        // The directory falls back from the argument to the property and then to the working
        // directory in user.dir.
        String dir = directory;
        if (dir == null) {
            dir = manager.getProperty(FileRotationHandler.class.getName() + ".directory");
        }
        if (dir == null) {
            dir = System.getProperty("user.dir");
        }
        this.logDirectory = new File(dir);
        // Missing directories are created together with their parents. If mkdirs fails, the
        // constructor throws and no handler exists.
        if (!logDirectory.isDirectory()) {
            if (!logDirectory.mkdirs()) {
                throw new IOException("Can not create directory '" + logDirectory + "'");
            }
        }
    }

    public synchronized int getRetainFileCount() {
        return retainFileCount;
    }

    /**
     * Rejects values below 1, matching the clamp in the constructor. The new value takes effect at
     * the next retainLogFiles run.
     */
    public synchronized void setRetainFileCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("count is less than 1");
        }
        this.retainFileCount = count;
    }

    public synchronized int getFileCountPerArchive() {
        return fileCountPerArchive;
    }

    /**
     * Accepts 0, which disables archiving at the next archive attempt; rejects negative values.
     */
    public synchronized void setFileCountPerArchive(int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        this.fileCountPerArchive = count;
    }

    public synchronized int getRetainArchiveCount() {
        return retainArchiveCount;
    }

    /**
     * Accepts 0, which disables archiving; rejects negative values.
     */
    public synchronized void setRetainArchiveCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        this.retainArchiveCount = count;
    }

    @Override
    public synchronized void close() throws SecurityException {
        closeLogFile();
    }

    @Override
    public synchronized void flush() {
        // Between records no delegate is open, so flush then does nothing.
        if (logFile != null) {
            logFile.flush();
        }
    }

    @Override
    public synchronized void publish(LogRecord record) {
        TimeDate date = null;
        // When a delegate is still open, a change of year, month or day closes it and moves
        // logDate to today, so the next open uses the new file name.
        if (logFile != null) {
            date = new TimeDate();
            if (date.getYear() != logDate.getYear()
                || date.getMonth() != logDate.getMonth()
                || date.getDay() != logDate.getDay()) {
                closeLogFile();
                logDate = date;
            }
        } else {
            logDate = new TimeDate();
        }
        if (logFile == null) {
            // An open failure prints the stack trace, and closeLogFile discards any half-set-up
            // delegate before the record is abandoned.
            try {
                openLogFile();
            } catch (SecurityException | IOException e) {
                e.printStackTrace();
                closeLogFile();
                return;
            }
            // Pruning runs after every successful open, which here means once per record.
            retainLogFiles();
        }
        // The delegate applies its copied level and filter before it writes.
        logFile.publish(record);
        closeLogFile();
    }

    /**
     * The file name is prefix + logDate in yyyyMMdd + .log, for example TimApi-yyyyMMdd.log.
     * Append mode keeps earlier records of the same day. While the file is open, FileHandler also
     * keeps a .lck lock file beside it.
     */
    protected void openLogFile() throws SecurityException, IOException {
        closeLogFile();
        File file = new File(logDirectory,
                             logFilePrefix 
                                + logDate.format("yyyyMMdd")
                                + ".log");
        logFile = new FileHandler(file.getAbsolutePath(), true);
        // The settings are copied at each open, so setters called on this handler apply from the
        // next file opened.
        logFile.setEncoding(getEncoding());
        logFile.setErrorManager(getErrorManager());
        logFile.setFilter(getFilter());
        logFile.setFormatter(getFormatter());
        logFile.setLevel(getLevel());
    }
 
    /**
     * Does nothing when no file is open, so every path can call it without checking first.
     */
    protected void closeLogFile() {
        if (logFile == null) {
            return;
        }
        logFile.flush();
        logFile.close();
        logFile = null;
    }

    protected void retainLogFiles() {
        // Only names with the prefix that end in .log count. FileHandler's lock file ends in .lck
        // and is skipped.
        File[] files = logDirectory.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(logFilePrefix)
                    && name.endsWith(".log");
            }
        });
        if (files.length <= retainFileCount) {
            // there are not enough log files to prune
            return;
        }
        // sort all the log files from youngest to oldest
        Arrays.sort(files, new Comparator<File>() {

            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        // remove old files
        for (int i = retainFileCount; i < files.length; ++i) {
            try {
                // Each excess file is deleted only after its archiving succeeds. For example, with
                // retainFileCount 7 and 10 files, indices 7 to 9 (the three oldest) are archived
                // from newest to oldest. An IOException leaves that file and all older ones in
                // place.
                archiveLogFile(files[i]);
                files[i].delete();
            } catch (IOException e) {
                // can not archive the log file,
                // lets cancel the retainLogFiles() routine
                // and try again the next time a log record comes
                // in
                break;
            }
        }
    }

    /**
     * Works through a temporary zip file that replaces the target archive only once it has been
     * fully written. The target is either the youngest archive, rebuilt with one more entry, or a
     * newly named archive.
     */
    protected void archiveLogFile(File logFileToArchive) throws IOException {
        File[] files = logDirectory.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // The temporary file's name ends in .temporary, not .zip, so it is not counted.
                return name.startsWith(logFilePrefix)
                    && name.endsWith(".zip");
            }
        });
        // Returning normally lets retainLogFiles delete the log file, so with archiving off,
        // excess logs are discarded.
        if (fileCountPerArchive == 0 || retainArchiveCount == 0) {
            // archiving is disabled, remove all existing archive files
            for (File file: files) {
                file.delete();
            }
            return;
        }
        // sort all the archive files from youngest to oldest
        Arrays.sort(files, new Comparator<File>() {

            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        // create new temporary archive file
        File tempArchiveFile = new File(logDirectory, "_timapilog.zip.temporary");
        // Removes a temporary file left over from an earlier failed run.
        if (tempArchiveFile.exists()) {
            tempArchiveFile.delete();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(tempArchiveFile));
            // Level 9 is the strongest Deflater compression.
            out.setLevel(9);
            byte buffer[] = new byte[1024];
            // copy youngest archive file if it is not full yet
            boolean reuse = false;
            File youngestArchive = null;
            // Only the youngest archive is considered. With fileCountPerArchive 30, an archive of
            // 29 entries is copied entry by entry into the temporary file and later overwritten,
            // while an archive of 30 is left alone and a new one is started.
            if (files.length > 0) {
                youngestArchive = files[0];
                ZipFile file = null;
                try {
                    file = new ZipFile(youngestArchive);
                    reuse = file.size() < fileCountPerArchive;
                    if (reuse) {
                        Enumeration<? extends ZipEntry> entries = file.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            out.putNextEntry(entry);
                            InputStream in = file.getInputStream(entry);
                            while (true) {
                                int read = in.read(buffer, 0, buffer.length);
                                if (read == -1) {
                                    break;
                                }
                                out.write(buffer, 0, read);
                            }
                            out.closeEntry();
                        }
                    }
                    file.close();
                    file = null;
                } catch (IOException e) {
                    if (file != null) {
                        file.close();
                    }
                    throw e;
                }
            }
            // add log file to archive
            BasicFileAttributes attributes = Files.readAttributes(logFileToArchive.toPath(), BasicFileAttributes.class);
            ZipEntry entry = new ZipEntry(logFileToArchive.getName());
            entry.setCreationTime(attributes.creationTime());
            entry.setLastModifiedTime(attributes.lastModifiedTime());
            entry.setLastAccessTime(attributes.lastAccessTime());
            out.putNextEntry(entry);
            FileInputStream in = new FileInputStream(logFileToArchive);
            try {
                while (true) {
                    int read = in.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            in = null;
            out.closeEntry();
            // complete the temporary archive before it is moved into place
            out.close();
            out = null;
            // A full youngest archive is dropped as the target, so a fresh name is chosen below.
            if (!reuse) {
                youngestArchive = null;
            }
            if (youngestArchive == null) {
                // A new archive is named after the current log day: prefix + yyyyMMdd + ".zip",
                // with a counter added when that name is already taken.
                String name = logFilePrefix + logDate.format("yyyyMMdd");
                youngestArchive = new File(logDirectory, name + ".zip");
                // For example, when TimApi-yyyyMMdd.zip already exists, the loop tries
                // TimApi-yyyyMMdd-1.zip, then -2, until a name is free.
                for (int n = 1; youngestArchive.exists(); ++n) {
                    youngestArchive = new File(logDirectory, name + "-" + n + ".zip");
                }
            }
            // REPLACE_EXISTING lets a reused archive be overwritten by its extended copy. Clearing
            // tempArchiveFile afterwards stops the finally block from deleting the moved file.
            Files.move(tempArchiveFile.toPath(), youngestArchive.toPath(), StandardCopyOption.REPLACE_EXISTING);
            tempArchiveFile = null;
            // remove the oldest archive files
            if (reuse) {
                // When the youngest archive was reused, it is still files[0], so keeping indices
                // below retainArchiveCount keeps that many archives. With 3 and 5 archives,
                // files[3] and files[4] are deleted.
                for (int i = retainArchiveCount; i < files.length; ++i) {
                    files[i].delete();
                }
            } else {
                // A new archive is not in files, so one fewer old archive is kept. With
                // retainArchiveCount 3 and 5 old archives, files[2] to files[4] are deleted,
                // leaving the new archive plus two. The start index is 0 or more because a count
                // of 0 returned earlier.
                for (int i = retainArchiveCount - 1; i < files.length; ++i) {
                    files[i].delete();
                }
            }
        } catch (IOException e) {
            // The error is printed and rethrown so that retainLogFiles stops pruning for this
            // round.
            e.printStackTrace();
            throw e;
        } finally {
            // After an exception, closes any stream still open and deletes the unfinished
            // temporary file; existing archives are not touched before the move.
            if (out != null) {
                out.close();
            }
            if (tempArchiveFile != null) {
                if (tempArchiveFile.exists()) {
                    tempArchiveFile.delete();
                }
            }
        }
    }
}
