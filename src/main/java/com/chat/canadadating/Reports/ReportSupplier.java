package com.chat.canadadating.Reports;

import io.reactivex.rxjava3.functions.Action;

/**
 * Deletes one support ticket.
 */
public final class ReportSupplier implements Action {
    public final SupportRepository repository;
    public final String reportId;

    public ReportSupplier(SupportRepository repository, String reportId) {
        this.repository = repository;
        this.reportId = reportId;
    }

    @Override
    public void run() throws Exception {
        this.repository.deleteTicket(this.reportId);
    }
}
