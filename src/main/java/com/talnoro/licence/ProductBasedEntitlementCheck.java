/*
 * Grants per-process entitlement by holding flex licences through a FlexLicenceProvider.
 * forProduct picks the EntitlementCheck for a product; only the second group of products gets an
 * instance of this class, which maps two application types to one licence holder each. isEntitled
 * asks the type's holder to acquire and records the process id with its type; onStop finds that
 * type by id and asks the same holder to release. Each holder counts its live processes and checks
 * its licence out once for all of them. When the count reaches zero, it gives the licence back
 * after five minutes unless an acquire comes first.
 */
package com.talnoro.licence;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProductBasedEntitlementCheck implements EntitlementCheck {

    private static final Logger logger = LoggerFactory.getLogger(ProductBasedEntitlementCheck.class.getName());
    
    /**
     * Only the two types put in by the constructor have an entry; any other type is refused in
     * isEntitled.
     */
    private final Map<AgentSpawnedAppType, LicenseForApplicationType> agentSpawnedAppTypes = new EnumMap<>( AgentSpawnedAppType.class );
    /**
     * Maps each granted process id to its type so onStop can find the holder; a repeated id
     * replaces its earlier entry.
     */
    private final Map<Integer, AgentSpawnedAppType> processes = new ConcurrentHashMap<>();

    /**
     * Runs the delayed releases that holders schedule.
     */
    private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(0);
    
    public static EntitlementCheck forProduct (SWTagsReader.Product product ) {
        if (product != null) {
	        switch (product) {
				case RATIONAL_PERFORMANCE_TEST_SERVER:
				case RATIONAL_TEST_VIRTUALIZATION_SERVER :
					// These products need no flex licence but are refused inside a container.
					return ! ContainerUtils.inContainer() ? EntitlementCheck.NONE : EntitlementCheck.INVALID;
				case RATIONAL_PERFORMANCE_TEST_AGENT:
				case RATIONAL_TEST_VIRTUALIZATION_AGENT:
				case HCL_SERVICE_VIRTUALIZATION:
					try {
						final FlexLicenceProvider provider = GHTesterLicence.getFlexLicenceProvider();
						// A NONE provider would refuse every acquire, so it leads to INVALID like
						// a missing one.
						if (provider != null && provider != FlexLicenceProvider.NONE ) {
							return new ProductBasedEntitlementCheck(provider);
						}
					} catch (Exception e) {
                        logger.log(Level.ERROR, "An error occurred performing entitlement check: " + e);
					}
					// Reached when there is no usable provider or loading it threw.
					return EntitlementCheck.INVALID;
				default:
					// Any other product is not restricted, and neither is a null product below.
					return EntitlementCheck.NONE;
	        }
        } else {
        	return EntitlementCheck.NONE;
        }	
    }

    ProductBasedEntitlementCheck(final FlexLicenceProvider lProv) {
    	
        // Both holders share the one provider but check out different flex IDs, taken from two
        // product constants.
        agentSpawnedAppTypes.put( AgentSpawnedAppType.TEST_ENGINE, new LicenseForApplicationType(SWTagsReader.Product.RATIONAL_PERFORMANCE_TEST_AGENT.getFlexId(), lProv ));
        agentSpawnedAppTypes.put( AgentSpawnedAppType.RUN_TESTS, new LicenseForApplicationType(SWTagsReader.Product.RATIONAL_TEST_VIRTUALIZATION_AGENT.getFlexId(), lProv ));
    }
    
    @Override
    public boolean isEntitled() {
        // The application as a whole is always allowed; limits apply only per spawned process.
        return true;
    }

    @Override
    public boolean isEntitled( AgentSpawnedAppType type, Integer id ) {
        LicenseForApplicationType lic = agentSpawnedAppTypes.get( type );
        if( lic != null ) {
            // The holder counts this process even when it already held the licence, so each true
            // result needs a matching onStop to bring the count back down.
            if( lic.acquire() ) {
                // Recorded only after acquire succeeds, so a refused process leaves no entry and
                // its onStop only logs a warning.
                processes.put( id,  type );
                logger.log(Level.DEBUG, "isEntitled for " + type.typeName() + " (" + id + "): true");
                return true;
            }
            logger.log(Level.DEBUG, "isEntitled for " + type.typeName() + " (" + id + "): false");

        } else {
            logger.log(Level.WARNING, "No license handler for type " + type.typeName());
        }
        return false;
    }

    /**
     * Release the license held for the given process.
     */
    @Override
    public void onStop( Integer id ) {
        // Removing the entry means a second onStop for the same id finds nothing, so the count
        // drops at most once per recorded grant.
        AgentSpawnedAppType type = processes.remove( id );
        if( type != null ) {
            LicenseForApplicationType lic = agentSpawnedAppTypes.get( type );
            if( lic != null ) {
                lic.release();
            } else {
                logger.log(Level.WARNING, "No license handler for type " + type.typeName());
            }
        } else {
            logger.log(Level.WARNING, "Unable to fine application type for process " + id );
        }
    }

    
    
    class LicenseForApplicationType {
        /**
         * Number of processes using this licence: each successful acquire raises it and each
         * release lowers it.
         */
        long liveApplications = 0;
        /**
         * Whether the licence is checked out from the provider; it stays true while a release is
         * pending.
         */
        boolean licensed = false;
        final private String licID;
        final FlexLicenceProvider provider;
        /**
         * Pending delayed release, or null when none is scheduled.
         */
        ScheduledFuture<?> timer;

        LicenseForApplicationType(String id, final FlexLicenceProvider lProv) {
            provider = lProv;
            
            licID = id;
        }
        
        public synchronized boolean acquire() {
            // Asks the provider only when the licence is not already held; for example, three
            // acquires in a row call provider.acquire once and leave the count at 3.
            if( ! licensed ) {
                try {
                    if(provider.acquire(licID)) {
                        licensed = true;
                    } else {
                        logger.log(Level.WARNING, "Unable to acquire license");
                    }
                } catch( Throwable t ) {
                    logger.log(Level.ERROR, "Unable to acquire license: " + t.getMessage());
                }
            } 
            // every successful acquisition counts as a live application and cancels any pending release
            if( licensed ) {
                if(timer != null) {
                    timer.cancel(true);
                    timer = null;
                }
                liveApplications++;
            }
            return licensed;
        }

        public synchronized void release() {
            // With no live count there is nothing to release, so the call only logs.
            if( liveApplications > 0 ) {
                liveApplications--;
                // Example: from a count of 2, the first release leaves 1 and keeps the licence;
                // the second leaves 0 and schedules the release.
                if( liveApplications == 0 ) {
                    logger.log(Level.DEBUG, "No remaining live applications, scheduling license release" );
                    timer = scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the timer fires, because an acquire may have
                            // raised the count during the five minutes.
                            if( liveApplications == 0 ) {
                                provider.release(licID);
                                // Cleared so the next acquire checks the licence out from the
                                // provider again.
                                licensed = false;
                            } else {
                                logger.log(Level.DEBUG, "Scheduled release ignored as applications running" );
                            }
                        } }, 5, TimeUnit.MINUTES);
                } else {
                    logger.log(Level.DEBUG, "Retaining license due to live applications: " + liveApplications );
                }
            } else {
                logger.log(Level.WARNING, "Trying to release a license when there are no processes known about" );
            }
        } 
    }

}
