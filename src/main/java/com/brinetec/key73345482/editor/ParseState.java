/*
 * States AtomFeedParser uses to tell feed-level fields from entry fields.
 */
package com.brinetec.key73345482.editor;

/**
 * Состояние парсера Atom: внутри ленты, внутри записи
 * или не определено
 */
public enum ParseState {
	IN_FEED,
	IN_ENTRY,
	UNDEFINED_STATE,
}
