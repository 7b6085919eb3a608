/*
 * Empty common base type that answer card payloads such as the text and video models extend.
 */
package com.sohu.ai.models;

public class SearchAIAnswerBaseItem {
}
