package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * The record, kept through LitePal, that marks the local database as verified.
 */
public class VerifyDB extends DataSupport {
}
