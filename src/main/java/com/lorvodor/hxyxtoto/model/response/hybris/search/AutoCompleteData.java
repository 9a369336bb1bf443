/*
 * Holds the list of suggested search terms for autocomplete.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.search;

import java.util.List;

public class AutoCompleteData {

	public List<String> terms;
}
