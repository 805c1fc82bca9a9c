package com.selleno.diyvideos.module.base;

import androidx.fragment.app.Fragment;

import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.main.MainActivity;

/**
 * Helpers that forward to the host screen. Each call is skipped while getActivity() is null, and
 * the host must be a MainActivity or the cast throws.
 */
public class BaseFragment extends Fragment {

    protected void openChannel(String channelId) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openChannel(channelId);
        }
    }

    protected void openVideo(VideoModel videoModel) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openWatching(videoModel);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setProgressVisible(visible);
        }
    }
}
