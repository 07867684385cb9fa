package com.brinetec.key73345482.model;

// Possible types of stream detected for a stream link.
enum StreamType {
	
	StreamType_RSS,
	StreamType_ATOM,
	/**
	 * Neither "<rss" nor "<feed" was found, so no parser is run.
	 */
	StreamType_Unknown
};
