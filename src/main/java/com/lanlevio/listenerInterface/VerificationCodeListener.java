/*
 * Single-method callback that passes a UcsReason to onVoiceVerificationCode implementers.
 */
package com.lanlevio.listenerInterface;

public interface VerificationCodeListener
{
  void onVoiceVerificationCode(UcsReason reason);
}
