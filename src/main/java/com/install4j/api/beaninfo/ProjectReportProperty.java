package com.install4j.api.beaninfo;

/**
 * A row that a customizer contributes to the project report: a name and an HTML value.
 */
public class ProjectReportProperty {

    private final String propertyName;
    private String reportValue;

    public ProjectReportProperty(String propertyName, String reportValue) {
        this.propertyName = propertyName;
        this.reportValue = reportValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getReportValue() {
        return reportValue;
    }

    /**
     * A null value leaves the row out of the report.
     */
    public void setReportValue(String reportValue) {
        this.reportValue = reportValue;
    }
}
