package com.tordalia.app.event;

/** Text typed into the city search box. */
public class FilterCities {
	private final String inputContent;

	public FilterCities(String inputContent) {
		this.inputContent = inputContent;
	}

	public String getInputContent() {
		return inputContent;
	}
}
