package com.selleno.diyvideos.module.base;

import androidx.fragment.app.Fragment;

import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.main.MainActivity;

/**
 * Helpers that forward to the host screen. Each call is skipped while o() is null, and the host
 * must be a MainActivity or the cast throws.
 */
public class BaseFragment extends Fragment {

    protected void setMainTitle(String channelId) {
        if (o() != null) {
            ((MainActivity) o()).openChannel(channelId);
        }
    }

    protected void openVideo(VideoModel videoModel) {
        if (o() != null) {
            ((MainActivity) o()).openWatching(videoModel);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (o() != null) {
            ((MainActivity) o()).setProgressVisible(visible);
        }
    }
}
