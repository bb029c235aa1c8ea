package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/**
 * Handed in by the loading aggregator; a channel reports each job's outcome through it.
 */
public interface ChannelCallBackListener {

    void onInitResult(boolean success, String message);

    void onLogout();

    void onLoginResult(LoginResult result);

    void onPayResult(PayResult result);

    void onReportRoleInfo(boolean success, String message);
}
