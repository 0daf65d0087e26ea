/*
 * Downloads an upgrade package from the account's upgradeUrl into the app's external downloads
 * folder and writes percentage progress into the activity's progress dialog. It then asks the
 * system to open the file for installation. The AsyncTask callbacks just forward to
 * downloadUpgradeInBackground, onDownloadProgress and onUpgradeDownloaded, and the saved path
 * travels between them in apkPath. Completion and cancellation both end by resetting the progress
 * message when the activity is active.
 */
package com.brivira.vod;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeDownloadTask extends AsyncTask<String, Integer, Boolean>
{
    final VodActivity host;
    private String apkPath;

    public UpgradeDownloadTask(VodActivity source)     {   host = source;   }

    @Override protected Boolean doInBackground(String... aurLs) {return downloadUpgradeInBackground(aurLs);}
    @Override protected void onPostExecute(Boolean success){onUpgradeDownloaded(success);}

    @Override
    protected void onProgressUpdate(Integer... values) {
        onDownloadProgress(values);
    }

    protected Boolean downloadUpgradeInBackground(String... params)
    {
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try{
            //report initial progress
            publishProgress(0);

            String sFileDir = host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
            new File(sFileDir).mkdirs();
            // The file name joins appName and the account version, so a rerun for the same version
            // deletes and replaces the earlier download.
            apkPath = sFileDir + host.appName + "-" + host.account.version + ".apk";

            File apkFile = new File(apkPath);
            if(apkFile.exists())   apkFile.delete();

            fileOutput = new FileOutputStream(apkFile);
            final URL url = new URL(host.account.upgradeUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            //Set up bytes in total in order to set a % download variable
            String sContentLength = urlConnection.getHeaderField("content-length");
            // A missing length header gives -1, meaning the size is unknown: the file still
            // downloads, but no percentage after 0 is published. Example: a header of 5242880
            // gives 5120 KB.
            long lBytesCounter = 0, lFileSizeInKB = (sContentLength == null) ? -1 : Long.parseLong(sContentLength)/1024;

            // A header under 1024 bytes rounds down to 0 KB and is treated as a failed download.
            if(lFileSizeInKB == 0)  return false;
            inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int bufferLength;

            while((bufferLength = inputStream.read(buffer))!= -1){
                fileOutput.write(buffer, 0, bufferLength);
                lBytesCounter += bufferLength;
                //Download progress
                if(lFileSizeInKB > 0 && (lBytesCounter / (1024 * 1024)) != ((lBytesCounter - bufferLength) / (1024 * 1024))){
                    host.logEvent(host.logger.logDownload, "Download", "UpgradeVersion - lFileSizeInKB = "+lFileSizeInKB+", lBytesCounter = "+lBytesCounter);
                    // Example: at 2097152 bytes of a 5120 KB file, 2048 * 100 / 5120 gives 40
                    // percent; multiplying before dividing keeps integer precision.
                    int progress = (int) ((lBytesCounter / 1024 * 100) / lFileSizeInKB);
                    publishProgress(progress);
                }
            }
            fileOutput.close();
            inputStream.close();
            host.logEvent(host.logger.logDownload, "Download", "UpgradeVersion - File Downloaded");
        }catch(Exception e){
            host.logEvent(host.logger.logException, "Exception", "UpgradeVersion - " + e);
            return false;
        }finally{
            // Runs on every exit path, so the streams are released even after an exception, and
            // the connection is disconnected whenever it was opened.
            closeQuietly(fileOutput);
            closeQuietly(inputStream);
            if(urlConnection != null) urlConnection.disconnect();
        }
        return true;
    }

    private static void closeQuietly(Closeable c){
        if(c == null) return;
        try{ c.close(); }catch(IOException ignored){}
    }

    protected void onDownloadProgress(Integer... progress){
        if(host.activityActive){
            host.progressDialog.setMessage(host.getString(StringResourceIds.M_UpdateVersion_DownloadProgress, host.account.version, progress[0]+"%"));
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation hides, rather than dismisses, the progress dialog and then restores its
        // default message.
        if(host.activityActive) host.progressDialog.hide();
        resetProgressMessage();
    }

    protected void resetProgressMessage(){
        if(host.activityActive)
            if(host.progressDialog != null)
                host.progressDialog.setMessage(host.getString(StringResourceIds.PD_Loading));
    }

    protected void onUpgradeDownloaded(Boolean success)
    {
        if(host.activityActive)
        {
            if(success){
                try{
                    // FLAG_ACTIVITY_NEW_TASK is set on the view intent for the package archive
                    // type; a failure to start it is logged and reported with the same dialog as a
                    // failed download.
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    host.startActivity(promptInstall);  //installs apk from it's path
                    host.logEvent(host.logger.logDownload, "Download", "UpgradeVersion - OK");
                }catch(Exception e)     {
                    host.logEvent(host.logger.logException, "Exception", "UpgradeVersion - NOT OK - new intent failed - "+e);
                    host.showErrorDialog(StringResourceIds.T_Upgrade_Failed, StringResourceIds.M_Upgrade_Failed);
                }
            }
            else{
                host.logEvent(host.logger.logDownload, "Download", "UpgradeVersion - NOT OK");
                host.showErrorDialog(StringResourceIds.T_Upgrade_Failed, StringResourceIds.M_Upgrade_Failed);
            }
        }
        // Runs even when the activity is inactive, but resetProgressMessage itself checks
        // activityActive and a non-null dialog.
        resetProgressMessage();
    }
}
