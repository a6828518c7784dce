package com.alterel.function.security.data;

/**
 * The parts of a scan result: virus, adware and payment findings.
 */
public interface DataInterface {

    interface IVirusData {
        /** The threat name, "Type/Platform.Family.x" or dotted "a.Type.Name.c". */
        String getVirusName();

        String getType();

        String getDescription();

        /** ';'-separated. */
        String getSuggestions();

        boolean isVirus();
    }

    interface IAdwareData {
        String getType();

        String getDescription();

        String getSuggestions();
    }

    interface IPaymentData {
        String getDescription();

        String getSuggestions();
    }
}
