package com.zentaria.lib.ichat.view;

/**
 * 公共显示的view基础
 */
public abstract class ChatViewBase  {
   }
