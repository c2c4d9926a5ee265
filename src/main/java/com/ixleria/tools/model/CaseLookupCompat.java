package com.ixleria.tools.model;

/**
 * The sort key lookup before SDK 11: the same as CaseLookupV11.
 */
public class CaseLookupCompat extends CaseLookupV11 {
}
