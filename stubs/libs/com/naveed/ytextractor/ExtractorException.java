// Stand-in for the ExtractorException of the com.naveed.ytextractor YouTube stream extractor,
// which no registry serves: the failure that the extractor reports to its listener.
package com.naveed.ytextractor;

public class ExtractorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExtractorException(String message) {
        super(message);
    }
}
