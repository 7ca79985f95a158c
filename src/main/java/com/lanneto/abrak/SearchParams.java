package com.lanneto.abrak;

/**
 * The criteria of one people search, filled by SearchActivity and read by SearchAccountTask. The
 * ranges are raw text; 0 means "not set" for the numbers.
 */
class SearchParams {
	String firstName = "";
	String lastName = "";
	String heightFrom = "";
	String heightTo = "";
	String weightFrom = "";
	String weightTo = "";
	String ageFrom = "";
	String ageTo = "";
	int gender = 0;
	int city = 0;
	int education = 0;
	int sortType = 0;
	int pageNumber = 0;
	int filterType = 0;

	SearchParams(SearchActivity activity) {
	}
}
