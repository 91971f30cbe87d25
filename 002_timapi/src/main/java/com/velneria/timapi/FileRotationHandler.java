package com.velneria.timapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Implementation of the {@link Handler}-interface that writes the log to files
 * and creates a new logfile for each day.
 *
 * <p>
 * The configuration of this handler uses following properties:<br/>
 *
 * <pre>
 * #Directory for logfiles
 * com.velneria.timapi.FileRotationHandler.directory=/tmp/logs
 *
 * #Filename prefix (optional: default is 'TimApi-')
 * com.velneria.timapi.FileRotationHandler.prefix=My-TimApi-
 *
 * #Amount of individual logfiles that are retained (optional: default value is 7)
 * com.velneria.timapi.FileRotationHandler.retainFileCount=3
 *
 * #Formatter class (optional: the default is 'com.velneria.timapi.SimpleLineLogFormatter')
 * com.velneria.timapi.FileRotationHandler.formatter=com.velneria.timapi.SimpleLineLogFormatter
 * </pre>
 *
 * </p>
 * <p>
 * Old logfiles are pumped into a ZIP file for storage.
 * Storing the files into ZIP-files reduces the amount of filenames in the directory.
 * The number of ZIP files stored in the Log directory can be configured, so that
 * you are protected against misbehaving applications filling up your
 * hard disk.
 * </p>
 *
 */
public class FileRotationHandler extends Handler {
	/**
	 * Runs on the scheduler thread with a copy of the settings taken when it was queued, so setter
	 * calls made afterwards only affect later runs.
	 */
	private static class RetainLogFiles implements Runnable {
		private final File logDirectory;
		private final String logFilePrefix;
		private final TimeDate logDate; // new log date
		private final int retainFileCount;
		private final int fileCountPerArchive;
		private final int retainArchiveCount;

		public RetainLogFiles(File logDirectory, String logFilePrefix, TimeDate logDate, int retainFileCount, int fileCountPerArchive, int retainArchiveCount) {
			this.logDirectory = logDirectory;
			this.logFilePrefix = logFilePrefix;
			this.logDate = logDate;
			this.retainFileCount = retainFileCount;
			this.fileCountPerArchive = fileCountPerArchive;
			this.retainArchiveCount = retainArchiveCount;
		}

		@Override
		public void run() {
			retainLogFiles();
		}

		protected void retainLogFiles() {
			// Only names with the prefix and the ".log" suffix count, so the currently open day
			// file is included in retainFileCount. The FileHandler lock file ends in ".lck" and is
			// never matched.
			File[] logFilenames = logDirectory.listFiles((dir, name) -> name.startsWith(logFilePrefix) && name.endsWith(".log"));
			if (logFilenames.length <= retainFileCount) {
				return; // nothing to be done...
			}

			// sort log files by file creation date and name
			Arrays.sort(logFilenames, (o1, o2) -> {
				try {
					BasicFileAttributes attrs1 = Files.readAttributes(o1.toPath(), BasicFileAttributes.class);
					BasicFileAttributes attrs2 = Files.readAttributes(o2.toPath(), BasicFileAttributes.class);
					int compare = attrs1.creationTime().compareTo(attrs2.creationTime());
					if (compare == 0) {
						compare = o1.getName().compareTo(o2.getName());
					}
					return compare;
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				}
			});

			// archive or delete all logfiles above the retained limit
			for (int i = 0; i < logFilenames.length - retainFileCount; ++i) {
				try {
					archiveLogFile(logFilenames[i]);
					// The log file is deleted only after archiveLogFile returned without an
					// exception.
					logFilenames[i].delete();
				} catch (IOException e) {
					// Stops at the first failure; the remaining files are picked up again by the
					// next run.
					return; // giving up
				}
			}
		} // retainLogFiles()

		/**
		 * Archive an old log file, or remove the existing archives if archiving is disabled.
		 *
		 * @param logFile The log file to be archived
		 */
		protected void archiveLogFile(File logFile) throws IOException {

			// first, check if there is already an archive that can be updated with new logfiles
			File[] archives = logDirectory.listFiles((dir, name) -> name.startsWith(logFilePrefix) && name.endsWith(".zip"));
			// ---- remove empty ZIP files ----
			for (File a : archives) {
				// Zero-length .zip files cannot be opened as archives, so they are removed from
				// disk before the youngest one is chosen.
				if (a.length() == 0) {
					System.out.println("Delete empty File: " + a.getName());
					a.delete();
				}
			}
			// ----- end ------
			archives = Arrays.stream(archives).filter(f -> f.length() > 0).toArray(File[]::new);
			if (fileCountPerArchive == 0 || retainArchiveCount == 0) { // archiving disabled: remove existing archives
				for (File archive : archives) {
					archive.delete();
				}
				return;
			}

			// sort log ZIP archives by file creation date and name, newest archive at index 0
			Arrays.sort(archives, (o1, o2) -> {
				try {
					int compare = Files.readAttributes(o2.toPath(), BasicFileAttributes.class).creationTime().compareTo
							(Files.readAttributes(o1.toPath(), BasicFileAttributes.class).creationTime());
					if (compare == 0) {
						compare = o2.getName().compareTo(o1.getName());
					}
					return compare;
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				}
			});

			// the archive to be updated is the youngest archive.
			// If this archive contains fewer than fileCountPerArchive entries, its entries are copied
			// into the new archive together with the log file
			File zipOutputFile = new File(logDirectory, "_timapi__log.zip.temporary");
			if (zipOutputFile.exists()) {
				zipOutputFile.delete();
			}
			FileOutputStream zipOutputStream = null;
			ZipOutputStream zipOut = null;
			try {
				zipOutputStream = new FileOutputStream(zipOutputFile);
				zipOut = new ZipOutputStream(zipOutputStream);
				// Level 9 is Deflater.BEST_COMPRESSION.
				zipOut.setLevel(9); // best compression

				byte[] uncompressBuffer = new byte[16 * 1024];

				// get latest zip file
				// This file contains the latest zip entries
				boolean includeYoungestZipFileInNewZipFile = false;
				File youngestZipFile = null;
				if (archives.length > 0) {
					youngestZipFile = archives[0];
					ZipFile zip = null;
					try {
						zip = new ZipFile(youngestZipFile);

						// reuse the youngest archive only while it has room for more entries
						includeYoungestZipFileInNewZipFile = zip.size() < fileCountPerArchive;

						if (includeYoungestZipFileInNewZipFile) {
							for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
								ZipEntry entry = e.nextElement();
								zipOut.putNextEntry(entry);
								InputStream in = zip.getInputStream(entry);
								do {
									int read = in.read(uncompressBuffer, 0, uncompressBuffer.length);
									if (read == -1) {
										break;
									}
									zipOut.write(uncompressBuffer, 0, read);
								} while (true);
								zipOut.closeEntry();
							}
						}
					} catch (IOException e) {
						System.err.println(Arrays.toString(e.getStackTrace()));
						System.err.println(e.getLocalizedMessage());
						// Rethrown so the old archive stays in place; the outer finally removes
						// the partial temporary file.
						throw e;
					} finally {
						if (zip != null) {
							zip.close();
							zip = null;
						}
					}
				}

				// Copy latest logfile to a ZIP entry
				BasicFileAttributes logFileAttrs = Files.readAttributes(logFile.toPath(), BasicFileAttributes.class);

				// The entry keeps the log file name and its creation, modification and access
				// times.
				ZipEntry newEntry = new ZipEntry(logFile.getName());
				newEntry.setCreationTime(logFileAttrs.creationTime());
				newEntry.setLastModifiedTime(logFileAttrs.lastModifiedTime());
				newEntry.setLastAccessTime(logFileAttrs.lastAccessTime());
				try {
					zipOut.putNextEntry(newEntry);
					try (FileInputStream in = new FileInputStream(logFile)) {
						do {
							int read = in.read(uncompressBuffer, 0, uncompressBuffer.length);
							if (read == -1) {
								break;
							}
							zipOut.write(uncompressBuffer, 0, read);
						} while (true);
					} // file input
				} catch (IOException e) {
					// add new entry failed...
					throw e;
				} finally {
					// The stream must be finished and closed here so the temporary file is
					// complete before the rename. Nulling the fields keeps the outer finally from
					// closing them twice.
					if (zipOut != null) {
						zipOut.closeEntry();

						zipOut.finish();
						zipOut.close();
						zipOut = null;
					}
					if (zipOutputStream != null) {
						zipOutputStream.flush();
						zipOutputStream.close();
						zipOutputStream = null;
					}
				}

				// Delete old ZIP archives and the existing ZIP file that is a source to the new ZIP archive.
				File logFilename;
				int startIndex;
				if (includeYoungestZipFileInNewZipFile && youngestZipFile != null) {
					youngestZipFile.delete();                 // its content is part of the new archive
					// Example: with retainArchiveCount 3 and archives A0..A3 (newest first), reuse
					// deletes index 3 onward, and the rebuilt A0 brings the total back to 3.
					// Without reuse, startIndex is 2: A2 and A3 are deleted, leaving A0, A1 and
					// the new one.
					startIndex = this.retainArchiveCount;     // keep at most the configured amount of archive files
					logFilename = youngestZipFile;            // the new archive keeps the name of the reused archive
				} else {
					// Null means a fresh name must be generated below.
					youngestZipFile = null;
					startIndex = this.retainArchiveCount - 1; // leave room for the new archive
				}

				for (int i = startIndex; i < archives.length; i++) {   // archives are sorted by creation date, newest first
					if (archives[i].delete()) {                        // delete from startIndex to the last element
						// Nulled slots are skipped by findHighestPostfixNumber, so deleted
						// archives do not raise the postfix.
						archives[i] = null;
					}
				}

				// create a new filename.
				// Example: prefix+date+_x.zip, where x starts with 1
				String newZipFilename = generateNewZipFilename(archives, logFilePrefix, logDate.format("yyyyMMdd"));
				if (youngestZipFile != null) {
					logFilename = youngestZipFile;
				} else {
					logFilename = new File(logDirectory, newZipFilename);
				}

				// rename the temporary .zip archive to the new archive name
				if (!zipOutputFile.renameTo(logFilename)) {
					throw new IOException("Failed renaming log file");
				}

				// Null keeps the finally block from deleting the archive that now sits under its
				// final name.
				zipOutputFile = null; // file must not be deleted later
			} catch (IOException e) {
				System.out.println(Arrays.toString(e.getStackTrace()));
				System.out.println(e.getLocalizedMessage());
				throw e;
			} // zip generation
			finally {
				// Only non-null when an exception occurred before the inner finally ran.
				if (zipOut != null) {
					zipOut.finish();
					zipOut.close();
				}
				if (zipOutputStream != null) {
					zipOutputStream.flush();
					zipOutputStream.close();
				}

				if (zipOutputFile != null && zipOutputFile.exists()) {
					zipOutputFile.delete();
				}

			}
		} // archiveLogFile()

		/**
		 * Generates a new archive filename that is not already existing
		 *
		 * @param zipFiles the existing archives
		 * @param logFilePrefix the file name prefix of the log
		 * @param dateStr A date string in the format "yyyyMMdd"
		 * @return the new archive filename
		 */
		private static String generateNewZipFilename(File[] zipFiles, String logFilePrefix, String dateStr) {
			// Highest postfix plus one; with no match for the date, this is 1.
			int hiNum = findHighestPostfixNumber(zipFiles, logFilePrefix, dateStr);
			hiNum++;

			return logFilePrefix + dateStr + "_" + hiNum + ".zip";
		} // generateNewZipFilename(int)

		/**
		 * Searches for the highest ZIP-file number that matches the current logfile date
		 *
		 * @param dateStr A date string in the format "yyyyMMdd"
		 * @return the maximal postfix number, or 0
		 */
		private static int findHighestPostfixNumber(File[] zipFiles, String filePrefix, String dateStr) {
			int highestFoundNumber = 0;

			// The prefix is quoted so regex metacharacters in it match literally.
			Pattern p = Pattern.compile(Pattern.quote(filePrefix) + dateStr + "_(\\d+)\\.zip");

			for (File zipFile : zipFiles) {
				if (zipFile == null) continue;

				Matcher m = p.matcher(zipFile.getName());
				if (m.matches()) {
					try {
						// A digit run too large for int throws and that archive is ignored.
						int fileNumber = Integer.parseInt(m.group(1));
						if (fileNumber > highestFoundNumber) {
							highestFoundNumber = fileNumber;
						}
					} catch (NumberFormatException ex) {
						/* ignore log file */
					}
				}
			}

			return highestFoundNumber;
		} // findHighestPostfixNumber(String)
	} // RetainLogFiles

	// the directory where the logfiles are stored
	private File logDirectory = null;

	// the file name prefix of the log
	private String logFilePrefix;

	// the log file handler
	private FileHandler logFile = null;

	// date of currently open log file
	private TimeDate logDate = null;

	//Number of logfiles that GET RETAINED (Number of spared logfiles)
	private int retainFileCount = 7;

	// maximum amount of individual logfiles that are stored in a single archive
	private int fileCountPerArchive = 30;

	// Amount of log archives that will be retained. Used for protecting disks from being filled when
	// an application crashes and writes out large logfiles
	private int retainArchiveCount = 3;

	/**
	 * Written as the first INFO record of a file opened after a date change; may be null.
	 */
	private String newFileHeader = null;

	/**
	 * Set only on a date change, never for the first file opened by this instance.
	 */
	private boolean doPrintHeader = false;

	/**
	 * Shared by all instances, so retention runs are serialized on one thread and stay off the
	 * logging thread. The thread is a daemon, so it does not keep the program alive.
	 */
	private static ScheduledExecutorService schedulerRetain = Executors.newSingleThreadScheduledExecutor(
			runnable -> { Thread thread = new Thread(runnable); thread.setDaemon(true); return thread; });

	/**
	 * Standard constructor
	 *
	 * @throws IOException if the log directory can not be created
	 * @throws ClassNotFoundException if the configured formatter can not be instantiated
	 */
	public FileRotationHandler() throws IOException, ClassNotFoundException {
		this(null, null, null);
	}

	/**
	 * Explicit directory and prefix take precedence over the LogManager properties. Level,
	 * retainFileCount and formatter come only from those properties or the defaults.
	 */
	public FileRotationHandler(String logDir, String logFilePrefix, Formatter formatter) throws IOException, ClassNotFoundException {

		String logMgrValue;
		final LogManager logManager = LogManager.getLogManager();

		// Apply handler configuration either explicitly, or configure via LogManager's properties
		// Set handler level
		if ((logMgrValue = logManager.getProperty(FileRotationHandler.class.getName() + ".level")) == null) {
			super.setLevel(Level.ALL);
		} else {
			// Level.parse throws IllegalArgumentException for an unknown level name.
			super.setLevel(Level.parse(logMgrValue));
		}

		// Set file prefix
		if (logFilePrefix != null)
			this.logFilePrefix = logFilePrefix;
		else if ((logMgrValue = logManager.getProperty(FileRotationHandler.class.getName() + ".prefix")) != null) {
			this.logFilePrefix = logMgrValue;
		} else {
			this.logFilePrefix = "TimApi-";
		}

		// get log number stored.
		logMgrValue = logManager.getProperty(FileRotationHandler.class.getName() + ".retainFileCount");
		if (logMgrValue == null)
			this.retainFileCount = 7;
		else {
			// A non-numeric value throws NumberFormatException; values below 1 are raised to 1.
			this.retainFileCount = Math.max(Integer.parseInt(logMgrValue), 1); // keep at least 1 file
		}

		// create formatter object
		if ((logMgrValue = logManager.getProperty(FileRotationHandler.class.getName() + ".formatter")) == null) {
			super.setFormatter(new SimpleLineLogFormatter());
		} else {
			try {
				// The class needs an accessible no-argument constructor. Every reflection failure
				// is reported as ClassNotFoundException.
				final Class<Formatter> clazz = (Class<Formatter>) Class.forName(logMgrValue);
				super.setFormatter((Formatter) clazz.getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
				// Formatter class could not be instantiated...
				System.err.println(Arrays.toString(e.getStackTrace()));
				throw new ClassNotFoundException("Can not instantiate class " + logMgrValue);
			}
		}

		// Create the log directory; If not specified, create in current directory
		if (logDir == null) {
			logDir = logManager.getProperty(FileRotationHandler.class.getName() + ".directory");
		}
		if (logDir == null) {
			// Falls back to the process working directory.
			logDir = System.getProperty("user.dir");
		}
		this.logDirectory = new File(logDir);

		// If the directory could not be created or does not exist, throw an exception
		if (!logDirectory.isDirectory() && !logDirectory.mkdirs()) {
			throw new IOException("Can not create directory '" + logDirectory + "'");
		}

	}

	/**
	 * @return The number of individual logfiles to be retained (older
	 * files will be archived).
	 */
	public synchronized int getRetainFileCount() {
		return retainFileCount;
	}

	/**
	 * Set the number of individual logfiles to keep, older
	 * files will be archived.
	 *
	 * @param retainFileCount must be at least 1
	 */
	public synchronized void setRetainFileCount(int retainFileCount) {
		if (retainFileCount < 1) {
			throw new IllegalArgumentException("count is less than 1");
		}
		this.retainFileCount = retainFileCount;
	}

	/**
	 * @return The amount of logfiles stored into one archive
	 */
	public synchronized int getFileCountPerArchive() {
		return fileCountPerArchive;
	}

	/**
	 * Set the amount of logfiles that will be stored into a single archive
	 *
	 * @param fileCountPerArchive 0 if no logfiles will be archived (log-deletion); &gt;0 indicates the number of individual logfiles that will be stored into a single archive
	 * @throws IllegalArgumentException if {@code fileCountPerArchive} is less than 0
	 */
	public synchronized void setFileCountPerArchive(int fileCountPerArchive) {
		if (fileCountPerArchive < 0) {
			throw new IllegalArgumentException();
		}
		this.fileCountPerArchive = fileCountPerArchive;
	}

	/**
	 * @return The number of archive files to be retained (files older than this will be removed)
	 */
	public synchronized int getRetainArchiveCount() {
		return retainArchiveCount;
	}

	/**
	 * Set the number of archive files to be retained. Older files will be removed.
	 *
	 * @param retainArchiveCount Number of archive files to retain. If 0, then old log archive files will be removed
	 * @throws IllegalArgumentException if {@code retainArchiveCount} is less than 0
	 */
	public synchronized void setRetainArchiveCount(int retainArchiveCount) {
		if (retainArchiveCount < 0) {
			throw new IllegalArgumentException();
		}
		this.retainArchiveCount = retainArchiveCount;
	}

	/**
	 * @return The string that will be logged to the logfile when a new logfile is created
	 */
	public synchronized String getNewFileHeader() {
		return newFileHeader;
	}

	/**
	 * Set a new log header; The new content will be logged after a new logfile has been created.
	 *
	 * @param newFileHeader The header content
	 */
	public synchronized void setNewFileHeader(String newFileHeader) {
		this.newFileHeader = newFileHeader;
	}

	/**
	 * Close this handler and release all related resources.
	 */
	@Override
	public synchronized void close() {
		closeLogFile();
	}

	/**
	 * Flushes the log file
	 */
	@Override
	public synchronized void flush() {
		if (logFile != null) {
			logFile.flush();
		}
	}

	/**
	 * Writes the {@link java.util.logging.LogRecord} into the log file.
	 *
	 * @param record the record to be written
	 */
	@Override
	public synchronized void publish(LogRecord record) {
		// check for date change...
		if (logDate != null) {
			// check for a new date
			TimeDate d = new TimeDate();
			// Only the calendar day is compared, so a new file starts with the first record after
			// midnight, not at midnight.
			if ((d.getYear() != logDate.getYear() || d.getMonth() != logDate.getMonth() || d.getDay() != logDate.getDay())) {
				// date has changed.
				// close current logfile
				closeLogFile();
				// schedule new file header to be written
				logDate = d;
				doPrintHeader = true;
			}
		} else {
			// No header is scheduled for the first file.
			logDate = new TimeDate();
		}
		if (logFile == null) {
			try {
				openLogFile();
			} catch (SecurityException | IOException e) { // on any error, disable this handler
				e.printStackTrace();
				closeLogFile();
				return;
			}
			// Because every call ends by closing the file, logFile is null here on each call, so
			// each record reopens the file and queues a retention run.
			retainLogFiles();
		}

		logFile.publish(record);
		// close after each record so the content is written to the file immediately
		closeLogFile();
	}

	/**
	 * @throws IOException if the log file can not be opened
	 */
	protected void openLogFile() throws IOException {
		// close an old file if it's currently open
		closeLogFile();

		// create new log file
		File thisLogFile = new File(logDirectory, this.logFilePrefix + logDate.format("yyyyMMdd") + ".log");
		// Opened in append mode so reopening continues the day's file. FileHandler treats the path
		// as a pattern, so '%' sequences in the directory or prefix are expanded.
		logFile = new FileHandler(thisLogFile.getAbsolutePath(), true);

		// assign log file settings, in particular the formatter will be applied
		logFile.setEncoding(this.getEncoding());
		logFile.setErrorManager(this.getErrorManager());
		logFile.setFilter(super.getFilter());
		logFile.setFormatter(super.getFormatter());
		logFile.setLevel(super.getLevel());

		if (doPrintHeader) {
			doPrintHeader = false;
			logFile.publish(new LogRecord(Level.INFO, newFileHeader));
		}
	}

	/**
	 * No-op when no file is open.
	 */
	protected void closeLogFile() {
		if (logFile == null) return;

		logFile.flush();
		logFile.close();
		logFile = null;
	}

	protected void retainLogFiles() {
		// Zero delay: runs as soon as the shared scheduler thread is free.
		schedulerRetain.schedule(new RetainLogFiles(logDirectory, logFilePrefix, logDate,
						retainFileCount, fileCountPerArchive, retainArchiveCount),
				0, TimeUnit.SECONDS);
	}
}
