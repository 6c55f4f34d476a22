// Out of the build: kind 5 of ViewActionRunnable, which nothing constructs; its ContextTask is known
// by name only. Kept unchanged; the other kinds are in ViewActionRunnable.java.
            case 5:
                String[] strs = SwipeFragment.PATHS;
                Context context = host.getContext();
                if (context != null) {
                    SwipeFragment.MAIN_HANDLER.post(new ContextTask(context, 0));
                }
                return;
