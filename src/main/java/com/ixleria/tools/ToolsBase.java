/*
 * An empty final class with no fields or methods, so it carries no state and no behaviour.
 */
package com.ixleria.tools;

public final class ToolsBase {
}
