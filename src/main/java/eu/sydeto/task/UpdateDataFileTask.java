package eu.sydeto.task;

import android.os.Build;

import eu.sydeto.cities.CityFiles;
import eu.sydeto.util.FileUtils;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StreamUtils;
import eu.sydeto.util.StringArrays;
import eu.sydeto.analytics.AnalyticsTracker;
import eu.sydeto.exception.HttpErrorException;
import eu.sydeto.exception.InvalidZipFileException;
import eu.sydeto.exception.UrlNotFoundException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Progress is reported as integer percentages. The result is the city short name.
 */
public class UpdateDataFileTask extends BaseTask<Void, Integer, String> {

	private String url;
	private String shortName;
	private String updatingDir;

	private ProgressCallback<Integer,String> progressCallback;



	public UpdateDataFileTask(CityFiles cf, ProgressCallback<Integer,String> progressCallback, AnalyticsTracker statsSink) {
		super("UpdateDataFileTask", progressCallback, statsSink);
		this.url = cf.zipPath;
		this.shortName = cf.city.shortName;
		this.updatingDir = cf.updateDir;
		this.progressCallback = progressCallback;
	}



	/**
	 * Series of steps is performed here:
	 * <ul>
	 * <li>Removing current copy of updatingDir directory and creating it again</li>
	 * <li>Downloading zip from url to a temporary file next to updatingDir</li>
	 * <li>Unpacking downloaded archive into updatingDir</li>
	 * <li>Removing the temporary file</li>
	 * </ul>
	 */
	@Override
	protected String runTask(Void... voids) throws Exception {
		byte[] buffer = new byte[2048];
		// HTTP keep-alive is turned off on releases before Froyo (API 8), where reused
		// HttpURLConnection connections were unreliable.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
		TaskCounter.checkNotCancelled(taskId);

		File targetDir = new File(updatingDir);

		/*
		 * Removing current copy of updatingDir directory
		 */
		FileUtils.deleteRecursively(targetDir);
		// The old data is deleted before downloading, so a failed download leaves the directory
		// empty.
		targetDir.mkdirs();

		/*
		 * Temporary download file next to updatingDir
		 */
		File tempFile = File.createTempFile("gingerdata", "zip", targetDir.getParentFile());
		// download zip file
		int progress = 0;
		HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
		connection.setUseCaches(false);
		GingerLog.logDebug("UpdateDataFile" +
				" mUrl:" + url +
				" mShortName:" + shortName +
				" mUpdatingDir:" + updatingDir );
		try {

			int responseCode = connection.getResponseCode();
			// Any 2xx status counts as success. 404 maps to UrlNotFoundException; every other
			// status maps to HttpErrorException.
			if (responseCode / 100 == 2) {

				InputStream input = connection.getInputStream();
				int byteSize = connection.getContentLength();
				// An unknown length (-1) falls back to 0xffff, which is 65,535 bytes. It is used
				// only for progress.
				if(byteSize <= 0) {
					byteSize = 0xffff;
				}

				// Providing 20% padding over the expected size
				byteSize *= 1.2;

				// Thanks to the padding, a Content-Length of 100,000 becomes 120,000, so the
				// download ends near 83% and the unpack steps fill the rest.
				int byteRead = 0;
				int byteTotal = 0;

				try (OutputStream output = new FileOutputStream(tempFile)) {
					while((byteRead = input.read(buffer)) != -1) {
						output.write(buffer, 0, byteRead);
						byteTotal += byteRead;
						if(byteTotal > byteSize) {
							progress = 100;
						} else {
							// Capped at 100 once more bytes arrive than expected.
							progress = (int)(byteTotal*100L/byteSize);
						}
						publishProgress(progress);
					}
				}

				/*
				 * Unpacking downloaded archive
				 */

				TaskCounter.checkNotCancelled(taskId);
				// This counts extracted entries. Zero means the archive yielded nothing.
				int unpackStep = 0;
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(tempFile)));
				try {
					ZipEntry ze = null;
					String outPath = targetDir.getAbsolutePath();
					while ((ze = zis.getNextEntry()) != null) {
						String fileName = ze.getName();
						// reject entries that would be written outside the target directory
						File outFile = new File(outPath, fileName);
						// The separator is appended so that a sibling directory whose name merely
						// starts with the target name does not pass.
						if (!outFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
							throw new IOException("Zip entry outside target directory: " + fileName);
						}
						// A directory entry only makes its directory; a file gets its parent directories.
						if (ze.isDirectory()) {
							outFile.mkdirs();
							continue;
						}
						outFile.getParentFile().mkdirs();
						try (FileOutputStream fout = new FileOutputStream(outPath + "/" + fileName)) {
							while((byteRead = zis.read(buffer)) != -1) {
									fout.write(buffer, 0, byteRead);
							}
						}

						// report progress
						if(progress > 90) {
							progress = 100;
						} else {
							progress += 10;
						}
						publishProgress(progress);
						unpackStep++;
						// end report progress
					}
				} finally {
					zis.close();
				}

				/*
				 *  Extra security to detect invalid ZIP that does not throw failure at opening
				 *  This especially happens when empty file is being parsed.
				 */
				if (unpackStep == 0) {
					try {
						// The downloaded content goes into the exception to show what arrived
						// instead of an archive. A read failure is wrapped instead.
						String lines = StringArrays.join("",StreamUtils.readLines(new FileInputStream(tempFile), Charset.forName("UTF-8")),
								100);
						throw new InvalidZipFileException(url,lines);
					} catch (IOException e) {
						throw new InvalidZipFileException(url,e);
					}
				}
			} else {
				if (responseCode == 404) {
					throw new UrlNotFoundException(this.url);
				} else {
					throw new HttpErrorException(this.url,responseCode);
				}
			}
		} finally {
			/*
			 * Finally removes downloaded file, anyway.
			 */
			if(!tempFile.delete()) {
				// If deletion fails now, the file is removed when the VM exits.
				tempFile.deleteOnExit();
			}
			connection.disconnect();
		}
		return this.shortName;
	}



	/**
	 * Extends parent class behaviour by reporting progress to specified callback.
	 * Only first progress value is taken into account.
	 */
	@Override
	protected void onProgressUpdate(Integer... progressTable) {
		super.onProgressUpdate(progressTable);
		try {
			progressCallback.onProgress(progressTable[0]);
		} catch (Exception e) {
			GingerLog.logException("UpdateDataFileTask.onProgressUpdate", e);
		}
	}
}
