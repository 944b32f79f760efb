/*
 * Declares the analytics calls the app makes: screen views, events with or without a label,
 * timings, non-fatal exceptions and custom dimensions. CustomDimension.index gives each dimension
 * key its fixed slot number, which the Google implementation queues in addDimension and attaches
 * to the next hit it sends.
 */
package eu.sydeto.analytics;

public interface AnalyticsTracker {
      void sendScreen(String label);
      void sendEvent(String category, String action);
      void sendTiming(String category, String name, long timeInMillis);
      void sendEventWithLabel(String category, String action, String label);
      void sendException(String message);
      void addDimension(CustomDimension dimensionKey, String dimensionValue);

      enum CustomDimension {
          City,
          CityVersion,
          StopName,
          Settings,
          WelcomeView,
          DonationState;

          /**
           * Slots run 1 to 6 in declaration order; the trailing return 1 is there only because
           * Java needs a return after a switch, even when every constant has a case.
           */
          public int index() {
              switch (this) {
                  case City:
                      return 1;
                  case CityVersion:
                      return 2;
                  case StopName:
                      return 3;
                  case Settings:
                      return 4;
                  case WelcomeView:
                      return 5;
                  case DonationState:
                      return 6;
              }

              return 1;
          }
      }
}
