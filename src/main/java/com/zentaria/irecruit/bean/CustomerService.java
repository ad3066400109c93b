package com.zentaria.irecruit.bean;

/** One online customer-service person from the service list: name, type and count as sent. */
public class CustomerService {
    private String service_name;
    private String service_type;
    private String count;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
