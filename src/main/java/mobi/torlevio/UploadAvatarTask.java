/*
 * Uploads the avatar image at the given path and reports the result to the activity's handler as
 * an empty message: 88 on success and 66 on failure.
 */
package mobi.torlevio;

import mobi.torlevio.util.AvatarUploader;

class UploadAvatarTask implements Runnable {
    final UserActivity activity;
    final String imagePath;

    UploadAvatarTask(UserActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        boolean isSuccess = false;
        try {
            isSuccess = AvatarUploader.uploadAvatar(activity, imagePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            isSuccess = false;
        }
        activity.handler.sendEmptyMessage(isSuccess ? 88 : 66);
    }
}
