package com.lanlevio.listenerInterface;

public abstract interface VerificationCodeListener
{
  public abstract void onVoiceVerificationCode(UcsReason paramUcsReason);
}
