package eu.sydeto.live;

import a.x;

import c.b.k;
import c.b.o;
import c.b.t;
import c.l;

import com.a.a.r;

import eu.sydeto.data.live.ScheduleResult;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class RemoteScheduleSource implements ScheduleSource {

    private ScheduleApi api;

    public RemoteScheduleSource(String baseUrl) {
        // Response dates go through WarsawDateAdapter, so each parsed Date is shifted back by the
        // Warsaw offset.
        r gson = new r.a_2().
                a(Date.class, new WarsawDateAdapter()).
                a();
        a.b.a_2 logging = new a.b.a_2().a(a.b.a_2.a_3.BODY);
        x.a_2 httpClient = new x.a_2();
        httpClient.a(logging);
        l retrofit = new l.a_2().
                a(baseUrl).
                a(httpClient.a()).
                a(c.a.a.a_2.a(gson)).
                a();
        this.api = retrofit.a(ScheduleApi.class);
    }

    @Override
    public ScheduleResult fetchSchedule(Calendar calendar, String bollardId) throws IOException {
        // Sends the calendar's millis as ts, method "getTimes" and p0 as JSON; bollardId "AB01"
        // gives {"symbol":"AB01"}.
        return api.fetchTimes(calendar.getTimeInMillis(), "getTimes", "{\"symbol\":\"" + bollardId + "\"}").a().a();
    }

    @Override
    public boolean isEnabled() {
        // Always reports enabled; failures surface as exceptions from fetchSchedule.
        return true;
    }

    private interface ScheduleApi {
        @c.b.e
        @k(a = "User-Agent: Chrome/66.0.3359.139")
        @o(a = "method.vm")
        c.b_2<ScheduleResult> fetchTimes(@t(a = "ts") long ts, @c.b.c_2(a = "method") String method, @c.b.c_2(a = "p0") String userDefined);
    }
}
