/*
 * Lists the product variants. Each one has a tag file name, the byte length that file must have,
 * and price-model tokens. Each variant also carries licensing behaviour, set by overriding the
 * base defaults in that constant. The static initializer runs SWTagsReader once when the class
 * loads and stores either the detected constant or the exception it raised. getProduct then
 * returns the constant or throws. Callers query that constant for features, agent entitlements,
 * stub limits and whether an application licence is needed. Whether stubs are unlocked is decided
 * once, by the nested Unlock class, from a system property.
 */
package com.talnoro.licence;

import com.talnoro.utils.FeatureDecoder;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The installed product, determined from the swidtags found at start-up.
 *
 * 'Product' allows us to determine the appropriate behaviour to
 * execute depending on which host product is currently in scope.
 */
public enum Product {
    /**
     * Only constant built with the four-argument constructor, so its in-workbench price-model
     * token differs from the one used elsewhere; one floating feature serves both the plain and
     * the job-based floating lookups.
     */
    HCL_ONETEST_API( "hcltechsw.com_HCL_DevOpsTest_API.swidtag", 733, "hit+concurrent", "hit+user" ) {
        private Feature floatingFeature = new Feature( "HOT_API_FltgUsr", "1.0" );
        private Feature jobBasedStubFeature = new Feature( "HOT_Concurrent_Virtual_Service", "1.0" );
        @Override public boolean usesJobBasedLicensingOutsideWorkbench() { return true; }
        @Override public Feature getFloatingFeature() { return floatingFeature; }
        @Override public Feature getJobBasedFloatingFeature() { return floatingFeature; }
        @Override public Feature getJobBasedStubFeature() { return jobBasedStubFeature; }
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.ALLOW_EVERYTHING; }
        @Override public boolean isAgent() { return false; }
        // Stubs are restricted in the workbench only; outside it the constant reports no
        // restriction.
        @Override public boolean isStubRestricted( boolean inWorkbench ) {
            // Restricted in the workbench only
            return inWorkbench;
        }
    },
    /**
     * Same features as the constant above, but one price-model token for both contexts, and stubs
     * are never restricted.
     */
    HCL_ONETEST_VIRTUALIZATION( "hcltechsw.com_HCL_DevOpsTest_Virtualization.swidtag", 726, "hsv+concurrent" ) {
        private Feature floatingFeature = new Feature( "HOT_API_FltgUsr", "1.0" );
        private Feature jobBasedStubFeature = new Feature( "HOT_Concurrent_Virtual_Service", "1.0" );
        @Override public boolean usesJobBasedLicensingOutsideWorkbench() { return true; }
        @Override public Feature getFloatingFeature() { return floatingFeature; }
        @Override public Feature getJobBasedFloatingFeature() { return floatingFeature; }
        @Override public Feature getJobBasedStubFeature() { return jobBasedStubFeature; }
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.ALLOW_EVERYTHING; }
        @Override public boolean isStubRestricted( boolean inWorkbench ) { return false; }
    },
    /**
     * Keeps the base null features and base isAgent of true. It allows probes only and restricts
     * stubs in every context. SWTagsReader drops this constant when several tags match and no
     * choice property selects one.
     */
    RATIONAL_INTEGRATION_TEST_AGENT( "ibm.com_IBM_DevOps_Test_Integrations_and_APIs_Agent-11.0.3.swidtag", 702, "rpts+free" ) {
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.ALLOW_PROBE_ONLY; }
        @Override public boolean isStubRestricted( boolean inWorkbench ) { return true; }
    },
    RATIONAL_INTEGRATION_TESTER( "ibm.com_IBM_DevOps_Test_Integrations_and_APIs-11.0.3.swidtag", 696, "rit+user" ) {
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.ALLOW_EVERYTHING; }
        @Override public Feature getAuthUserFeature() { return new Feature( "com.ibm.rational.rit.workbench", "11.0.3" ); }
        @Override public boolean isAgent() { return false; }
        // The parameter is ignored; stubs stay restricted unless Unlock found a valid feature key
        // at its initialization.
        @Override public boolean isStubRestricted( boolean inWorkbench ) { return !Unlock.HAS_STUB_UNLOCK_CODE; }
    },
    RATIONAL_PERFORMANCE_TEST_AGENT( "ibm.com_IBM_DevOps_Test_Performance_Test_Server_Agent_Mode-11.0.3.swidtag", 711, "rpts+ss" ) {
        private Feature floatingFeature = new Feature( "ibmrpts_simultaneous_session", "8.5" );
        @Override public AgentEntitlement getAgentEntitlement() {
            // A single-entry map gives only TEST_ENGINE a floating feature for agent entitlement.
            return AgentEntitlement.getFloatingAgentEntitlement( Collections.singletonMap( AgentSpawnedAppType.TEST_ENGINE, getFloatingFeature() ) );
        }
        @Override public Feature getFloatingFeature() { return floatingFeature; }
        @Override public boolean isStubRestricted( boolean inWorkbench ) { return !Unlock.HAS_STUB_UNLOCK_CODE; }
    },
    RATIONAL_PERFORMANCE_TEST_SERVER( "ibm.com_IBM_DevOps_Test_Performance_Test_Server-11.0.3.swidtag", 698, "rpts+pvu" ) {
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.getPvuAgentEntitlement(); }
        @Override public boolean isPvuLicenced() { return true; }
        @Override public boolean isStubRestricted( boolean inWorkbench ) { return !Unlock.HAS_STUB_UNLOCK_CODE; }
    },
    /**
     * The price-model token is fixed once, when the constant is constructed.
     * usesJobBasedLicensingOutsideWorkbench queries ContainerUtils again on every call.
     */
    RATIONAL_TEST_VIRTUALIZATION_AGENT( "ibm.com_IBM_DEVOPS_TEST_VIRTUALIZATION_AGENT_MODE-11.0.3.swidtag", 702, ContainerUtils.isDockerRunTests() ? "rtvs+cc" : "rtvs+ss" ) {
        private Feature floatingFeature = new Feature( "ibmrtvs_simultaneous_session", "8.5" );
        private Feature jobBasedStubsFeature = new Feature( "ibmrtvs-concurrent-virtual-ser", "9.2" );
        private Feature jobBasedFloatingFeature = new Feature( "ibmrit", "7.00" );
        @Override public AgentEntitlement getAgentEntitlement() {
            Map<AgentSpawnedAppType, Feature> features = new EnumMap<>( AgentSpawnedAppType.class );
            // Another constant is referenced here, which is fine because this body runs only when
            // called, after every constant exists; RUN_TESTS uses this constant's own floating
            // feature.
            features.put( AgentSpawnedAppType.TEST_ENGINE, RATIONAL_PERFORMANCE_TEST_AGENT.getFloatingFeature() );
            features.put( AgentSpawnedAppType.RUN_TESTS, getFloatingFeature() );
            return AgentEntitlement.getFloatingAgentEntitlement( features );
        }
        @Override public boolean usesJobBasedLicensingOutsideWorkbench() { return ContainerUtils.isDockerRunTests(); }
        @Override public Feature getFloatingFeature() { return floatingFeature; }
        @Override public Feature getJobBasedStubFeature() { return jobBasedStubsFeature; }
        @Override public Feature getJobBasedFloatingFeature() { return jobBasedFloatingFeature; }
        // Overrides the base stub limits of 1000 and 5 with 100 and 0.
        @Override public long getStubMinimumResponseDuration() { return 100; }
        @Override public long getStubMaxRunDuration() { return 0; }
    },
    RATIONAL_TEST_VIRTUALIZATION_SERVER( "ibm.com_IBM_DEVOPS_TEST_VIRTUALIZATION-11.0.3.swidtag", 689, "rtvs+pvu" ) {
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.getPvuAgentEntitlement(); }
        @Override public boolean isPvuLicenced() { return true; }
    },
    RATIONAL_TEST_VIRTUALIZATION_CVS( "ibm.com_IBM_DEVOPS_TEST_VIRTUALIZATION_CVS_MODE-11.0.3.swidtag", 700, "rtvs+cc" ) {
        private Feature jobBasedStubsFeature = new Feature( "ibmrtvs-concurrent-virtual-ser", "9.2" );
        private Feature jobBasedFloatingFeature = new Feature( "ibmrit", "7.00" );
        @Override public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.ALLOW_EVERYTHING_EXCEPT_TEST_ENGINE; }
        @Override public boolean usesJobBasedLicensingOutsideWorkbench() { return true; }
        // Explicitly null, although the base method returns null too; only job-based features are
        // supplied.
        @Override public Feature getFloatingFeature() { return null; }
        @Override public Feature getJobBasedStubFeature() { return jobBasedStubsFeature; }
        @Override public Feature getJobBasedFloatingFeature() { return jobBasedFloatingFeature; }
        @Override public long getStubMinimumResponseDuration() { return 0; }
        @Override public long getStubMaxRunDuration() { return 0; }
    };

    /**
     * Holds either the detected Product or the exception raised while reading tags, never both.
     */
    private static final Object INSTANCE;
    static {
        Object tagsOrError;
        try {
            tagsOrError = new SWTagsReader().readTags();
        } catch ( final IOException | RuntimeException e ) {
            tagsOrError = e;
        }
        INSTANCE = tagsOrError;
    }

    public static Product getProduct() {
        if (INSTANCE instanceof Product ) {
            return (Product) INSTANCE;
        }
        // A Throwable passed to AssertionError's Object constructor becomes its cause, so the
        // original tag-reading failure stays in the stack trace.
        throw new AssertionError( INSTANCE );
    }

    /**
     * Default for constants that do not override it: the agent is entitled to nothing.
     */
    public AgentEntitlement getAgentEntitlement() { return AgentEntitlement.ALLOW_NOTHING; }
    /**
     * Builds a new mutable set on every call, and PROBE is always included.
     */
    public Set<AgentSpawnedAppType> getAllowedAgentSpawnedAppTypes() {
        Set<AgentSpawnedAppType> types = new HashSet<>();
        types.add( AgentSpawnedAppType.PROBE );

        // The first two cases fall through, so the virtualization agent and server constants get
        // RUN_TESTS and TEST_ENGINE. The performance agent and server constants get TEST_ENGINE
        // only. The virtualization and CVS constants get RUN_TESTS only. Every other constant gets
        // PROBE alone.
        switch (this) {
            case RATIONAL_TEST_VIRTUALIZATION_AGENT:
            case RATIONAL_TEST_VIRTUALIZATION_SERVER:
                types.add( AgentSpawnedAppType.RUN_TESTS );
                // falls through
            case RATIONAL_PERFORMANCE_TEST_AGENT:
            case RATIONAL_PERFORMANCE_TEST_SERVER:
                types.add( AgentSpawnedAppType.TEST_ENGINE );
                break;

            case HCL_ONETEST_VIRTUALIZATION:
            case RATIONAL_TEST_VIRTUALIZATION_CVS:
                types.add( AgentSpawnedAppType.RUN_TESTS );
                break;

            default:
                break;
        }

        return types;
    }
    public Feature getAuthUserFeature() { return null; }

    /**
     * Expected tag file size in bytes; SWTagsReader compares it with the actual file length.
     */
    private final long fileLength;
    private final String filenameToken;

    /** Token used outside the workbench context */
    private final String priceModel;
    /** Token used in in-workbench context; same as priceModel by default */
    private final String priceModelInWorkbench;

    /**
     * Mutable state on a shared enum constant, so a value set through setStartedFromContainer is
     * seen by every holder of that constant.
     */
    private boolean startedFromContainer = false;

    /**
     * Uses the same token for the workbench and non-workbench contexts.
     */
    Product( String filenameToken, long fileLength, String priceModel ) {
        this( filenameToken, fileLength, priceModel, priceModel );
    }

    Product( String filenameToken, long fileLength, String priceModel, String priceModelInWorkbench ) {
        this.filenameToken = filenameToken;
        this.fileLength = fileLength;

        this.priceModel = priceModel;
        this.priceModelInWorkbench = priceModelInWorkbench;
    }

    long getFileLength() {
        return this.fileLength;
    }

    String getFilenameToken() {
        return filenameToken;
    }

    public Feature getFloatingFeature() { return null; }

    public Feature getJobBasedStubFeature() { return null; }

    public Feature getJobBasedFloatingFeature() { return null; }

    /**
     * Get the price model token used to initialise a product.
     *
     * If the price model is overridden and the workbench context is used, the in-workbench context takes priority over
     * the in-container context.
     *
     * @param inWorkbench flag indicating whether the workbench context should be used or not
     * @return price model token
     */
    public String getPriceModel( boolean inWorkbench ) { return inWorkbench ? priceModelInWorkbench : priceModel; }
    public boolean isAgent() { return true; }

    /**
     * True only when the tag file name starts with the given prefix; in the constants shown, only
     * the first two tokens do.
     */
    public boolean isHCL() {
        String filename = this.getFilenameToken();
        if( filename == null || !filename.startsWith( "hcltechsw.com_HCL_" ) ) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Flags whether the application was started from a container
     */
    public final void setStartedFromContainer( boolean b ) { startedFromContainer = b; }
    public boolean startedFromContainer() { return startedFromContainer; }

    public boolean isPvuLicenced() { return false; }

    /**
     * Whether performance testing features are available. HCL products do not provide them.
     */
    public boolean hasPerformanceTests() { return !isHCL(); }

    /**
     * @return whether job-based licensing management is used outside the workbench
     */
    public boolean usesJobBasedLicensingOutsideWorkbench() { return false; } // false by default

    /**
     * Checks whether the use of stubs is restricted.
     *
     * @return whether the use of stubs is restricted
     */
    public boolean isStubRestricted( boolean inWorkbench ) { return false; }

    /**
     * Defaults used by every constant except the virtualization agent and CVS constants; their
     * units are not defined here.
     */
    public long getStubMinimumResponseDuration() { return 1000; }
    public long getStubMaxRunDuration() { return 5; }

    /**
     * Checks whether the use of database virtual services is restricted.
     *
     * By default, it is the same as whether the use of stubs is restricted.
     * <pre>{@code
     *     restricted = isDatabaseStubRestricted( inWorkbench )
     * }</pre>
     *
     * @param inWorkbench flag indicating whether the workbench context should be used or not
     * @return whether the use of database virtual services is restricted
     */
    public boolean isDatabaseStubRestricted( boolean inWorkbench ) { return isStubRestricted( inWorkbench ); }

    /**
     * No constant overrides this, so it never throws here.
     */
    public void verify( boolean terminateIfNotFull ) throws InvalidProductStateException {
        // do nothing by default
    }

    /**
     * Decision table: in the workbench this is always true. Outside it, the result is the opposite
     * of job-based licensing. For example, the CVS constant gives false, and the performance
     * server constant gives true.
     */
    public boolean isApplicationLicenceRequired( boolean inWorkbench ) {
        // Always required in Workbench
        if( inWorkbench ) {
            return true;
        }

        // Not required when job-based licensing is used outside the workbench
        if (usesJobBasedLicensingOutsideWorkbench()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Initialized on the first read of HAS_STUB_UNLOCK_CODE, because that field is assigned in a
     * static block and is not a compile-time constant.
     */
    static class Unlock {
        private static final String GHTESTER_EXTENDED_FEATURE_HIGH_PERFORMANCE_STUBS = "S";
        static final boolean HAS_STUB_UNLOCK_CODE;
        static {
            boolean unlocked = false;
            // When the property is unset, stubs stay locked and nothing is logged.
            String featureKey = System.getProperty( "greenhat.features.key" );
            if( featureKey != null ) {
                FeatureDecoder fd = new FeatureDecoder( featureKey );

                // A decoding error takes precedence; it is logged and the code stays locked.
                if( fd.getErrorString() != null ) {
                    LoggerFactory.getLogger( Product.class.getName() )
                            .log( Level.ERROR, new StringBuilder( "Unable to configure Stub Features as " ).append( fd.getErrorString() ).append( ", using defaults." ).toString() );
                }
                else if( fd.getExtendedFeature( GHTESTER_EXTENDED_FEATURE_HIGH_PERFORMANCE_STUBS ) == null ) {
                    LoggerFactory.getLogger( Product.class.getName() )
                            .log( Level.ERROR, "Unable to configure Stub Features as key does not contain valid code, using defaults." );
                }
                else {
                    unlocked = true;
                }
            }
            // Fixed for the life of the class; changing the property later has no effect.
            HAS_STUB_UNLOCK_CODE = unlocked;
        }
    }
}
