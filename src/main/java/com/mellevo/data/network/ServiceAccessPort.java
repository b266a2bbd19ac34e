package com.mellevo.data.network;

/**
 * One entry of WSAPIManager's table: a service id, its base URL and the names of its required and
 * optional query components.
 */
public class ServiceAccessPort {
    private final Integer id;
    private final String baseURL;
    private final String[] requiredURLComps;
    private final String[] optionalURLComps;

    public ServiceAccessPort(Integer id, String baseURL, String[] requiredURLComps, String[] optionalURLComps) {
        this.id = id;
        this.baseURL = baseURL;
        this.requiredURLComps = requiredURLComps;
        this.optionalURLComps = optionalURLComps;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String[] getRequiredURLComps() {
        return requiredURLComps;
    }

    public String[] getOptionalURLComps() {
        return optionalURLComps;
    }
}
