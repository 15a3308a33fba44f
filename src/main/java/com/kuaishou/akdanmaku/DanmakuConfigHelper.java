/*
 * Declares an empty public class; Java supplies only its default no-argument constructor.
 */
package com.kuaishou.akdanmaku;

public class DanmakuConfigHelper {
}
