/*
 * Maps an engine id to a new recognition engine on each call.
 */
package com.evrozo.engine;

import com.evrozo.engine.recognizer.BankCardEngine;
import com.evrozo.engine.recognizer.BankCardRecognizer;
import com.evrozo.engine.recognizer.BusinessLicenseRecognizer;
import com.evrozo.engine.recognizer.DriverLicenseEngine;
import com.evrozo.engine.recognizer.IdCardEngine;
import com.evrozo.engine.recognizer.PassportEngine;
import com.evrozo.engine.recognizer.PermitEngine;
import com.evrozo.engine.recognizer.PlateEngine;
import com.evrozo.engine.recognizer.TicketEngine;
import com.evrozo.engine.recognizer.VehicleLicenseEngine;
import com.syrirex.TengineID;

/** The recognition engine for a card kind (ID card front and back share one). */
public class DecodeEngineFactory {

    public RecognitionEngine create(TengineID engineId) {
        // Each listed id gets its own recognizer class. Every id not listed, including both ID
        // card sides, falls to the default IdCardEngine.
        switch (engineId) {
            // TIDBANK and TIDSSCCARD map to different classes.
            case TIDBANK:
                return new BankCardRecognizer();
            case TIDSSCCARD:
                return new BankCardEngine();
            case TIDBIZLIC:
                return new BusinessLicenseRecognizer();
            case TIDJSZCARD:
                return new DriverLicenseEngine();
            case TIDXSZCARD:
                return new VehicleLicenseEngine();
            case TIDPASSPORT:
                return new PassportEngine();
            case TIDEEPHK:
                return new PermitEngine();
            case TIDLPR:
                return new PlateEngine();
            case TIDTICKET:
                return new TicketEngine();
            default:
                return new IdCardEngine();
        }
    }
}
