package com.evtanix.optimize;

/**
 * The broker's feature switches under the name that the login and menu code use.
 */
public class Config extends FunctionConfig {
}
