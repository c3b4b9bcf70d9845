/*
 * Public activity class whose behaviour comes entirely from its superclass; it declares no
 * members.
 */
package com.pelvano.student.wxapi;

import com.umeng.socialize.weixin.c.a_2;

public class WXEntryActivity extends a_2
{
}
