// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// State of a service session.
package com.qiyukf.unicorn.api.msg;

public enum SessionStatusEnum {
    IN_SESSION,
    IN_QUEUE
}
