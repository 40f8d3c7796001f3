/*
 * Callbacks to update the shown radio info and the play/pause state.
 */
package myInterface;

import event.OnlineRadioEvent;

public interface Interface_FM {

    public void updatePlayInfo(OnlineRadioEvent.RadioInfo.InfoData data);

    public void updatePlayPause();

}
